/*
 * Aliases Compose's read-only State with an untyped value.
 */
package P

typealias S0_2 = androidx.compose.runtime.State<Any?>
