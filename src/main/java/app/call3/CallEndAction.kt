/*
 * Fills a send scope with the call's callId. Kinds 0 and 1 write only that field, and any other
 * kind also writes reason "answer_failed".
 */
package app.call3

import app.core.setField
import app.json.SendScope

internal class CallEndAction(private val call: CallState, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(c: Any?) {
        when (kind) {
            0 -> { (c as SendScope).setField("callId", call.callId) }
            1 -> { (c as SendScope).setField("callId", call.callId) }
            else -> { (c as SendScope).apply { setField("callId", call.callId); setField("reason", "answer_failed") } }
        }
    }
}
