package app.data

import java.io.IOException
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptors.
 *
 * Kind 0 adds the `X-Client` (`android/<version>`) and `Accept-Language`
 * request headers to every call. Any other kind logs an `http.error` warning
 * for unsuccessful responses (other than 101) and for I/O errors, then passes
 * the response or the error on to the caller.
 */
class HttpInterceptor(private val kind: Int) : Interceptor {


    /**
     * Kind 0 adds `X-Client` and `Accept-Language` (`ru` for a Russian
     * system locale, `en` otherwise); other kinds log failed calls.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        when (kind) {
            0 -> {
                // Only Russian maps to ru; every other system language is sent as en.
                val language = if (Locale.getDefault().language == "ru") "ru" else "en"
                chain.proceed(
                    chain.request().newBuilder().apply {
                        // header() replaces any existing value of this name rather than adding a
                        // second one.
                        header("X-Client", "android/0.6.1")
                        header("Accept-Language", language)
                    }.build(),
                )
            }

            else -> run {            val start = System.nanoTime()
            val request = chain.request()
            val method = request.method
            val path = request.url.encodedPath
            try {
                val response = chain.proceed(request)
                val code = response.code
                // OkHttp counts only 200..299 as successful, so 101 protocol upgrades are excluded
                // here to keep them out of the log.
                if (!response.isSuccessful && code != 101) {
                    // Measures the whole downstream chain, e.g. 250,000,000 ns becomes 250 ms.
                    val durationMs = (System.nanoTime() - start) / 1_000_000
                    Analytics.log(
                        "warn", "http.error", Pair("method", method), Pair("path", path),
                        Pair("status", code), Pair("ms", durationMs)
                    )
                }
                // The response goes back unchanged, whether or not it was logged.
                response
            } catch (e: IOException) {
                val durationMs = (System.nanoTime() - start) / 1_000_000
                Analytics.log(
                    "warn", "http.error", Pair("method", method), Pair("path", path),
                    Pair("error", e.javaClass.simpleName), Pair("message", e.message),
                    Pair("ms", durationMs), Pair("host", request.url.host),
                )
                // Rethrown so the caller still sees the I/O failure after it is logged.
                throw e
            }
            }
        }
}
