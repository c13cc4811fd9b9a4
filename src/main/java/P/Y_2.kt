/*
 * Aliases Compose's MutableState with an untyped value, so any object can be written to it.
 */
package P

typealias Y_2 = androidx.compose.runtime.MutableState<Any?>
