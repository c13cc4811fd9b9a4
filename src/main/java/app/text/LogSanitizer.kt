package app.text

/** Takes secrets out of texts that go to the event log: token values and bearer credentials become "***". */
object LogSanitizer {
    private val secret = Regex("""((?:token|access_token|password)=|Bearer\s+)[^\s&"']+""", RegexOption.IGNORE_CASE)

    fun sanitize(text: String?): String? = text?.replace(secret) { it.groupValues[1] + "***" }
}
