/*
 * Successful diagnostic-log upload result; toString shows the sent line count.
 */
package app.data

data class OkCount(val count: Int) : CountResult {
    override fun toString() = "Ok(count=$count)"
}
