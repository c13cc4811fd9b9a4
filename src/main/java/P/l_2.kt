package P

import androidx.compose.runtime.Composer

/** Composer.Companion. */
object l_2 {
    /** The empty-slot marker rememberedValue() returns for a slot never written. */
    @JvmField
    val a: Any = Composer.Empty
}
