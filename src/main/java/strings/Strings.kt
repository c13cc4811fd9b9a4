package strings

/** String prefix and suffix checks. */
object StringChecks {
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean) = text.startsWith(prefix, ignoreCase)
    fun endsWith(text: String, suffix: String, ignoreCase: Boolean) = text.endsWith(suffix, ignoreCase)
    fun startsWithAt(text: String, prefix: String, start: Int, ignoreCase: Boolean) = text.startsWith(prefix, start, ignoreCase)
}

/** String search. */
object TextSearch {
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean) = text.contains(other, ignoreCase)
    fun isBlank(text: CharSequence) = text.isBlank()
    /** indexOf with its defaults: bit 2 of [mask] starts at 0, bit 4 matches case. */
    fun indexOfDefault(text: CharSequence, char: Char, start: Int, mask: Int) =
        text.indexOf(char, if (mask and 2 != 0) 0 else start, false)
}
