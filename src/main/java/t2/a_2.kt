package t2

import java.nio.charset.Charset

/** kotlin.text.Charsets as t2.a_2: `a` is UTF-8. */
object a_2 {
    @JvmField
    val a: Charset = Charsets.UTF_8
}
