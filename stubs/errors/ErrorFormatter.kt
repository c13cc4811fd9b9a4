// Stand-in for LiveKit's generated uniffi runtime (not served): the text a callback's failure is reported with.
package errors

object ErrorFormatter {
    fun format(error: Throwable): String = error.toString()
}
