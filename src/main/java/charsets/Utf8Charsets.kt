package charsets

import java.nio.charset.Charset

/** kotlin.text.Charsets under another name: `utf8` is UTF-8. */
object Utf8Charsets {
    @JvmField
    val utf8: Charset = Charsets.UTF_8
}
