package t2

/** StringsKt. */
object j_2 {
    /** isBlank. */
    @JvmStatic
    fun c0(text: CharSequence): Boolean = text.isBlank()

    /** trimEnd(chars). */
    @JvmStatic
    fun p0(text: String, vararg chars: Char): String = text.trimEnd(*chars)
}
