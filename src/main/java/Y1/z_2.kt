/*
 * Exposes Kotlin's Unit singleton as a static field for Java callers.
 */
package Y1

/** kotlin.Unit. */
object z_2 {
    @JvmField
    val a: kotlin.Unit = kotlin.Unit
}
