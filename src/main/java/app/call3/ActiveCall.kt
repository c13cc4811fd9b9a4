package app.call3

import app.core.setField
import app.json.SendScope

/** The call.failed body of ActionInvoker kind 2 (its Java twin, outside the build): callId and reason "ice_failed". */
internal class ActiveCall(private val manager: CallManager, private val kind: Int) : (SendScope) -> Unit {
    override fun invoke(c: SendScope) {
        c.setField("callId", manager.callState.value.callId)
        c.setField("reason", "ice_failed")
    }
}
