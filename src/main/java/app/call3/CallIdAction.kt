/*
 * Writes a callId into its argument. Kind 0 sets it as a send scope field, and any other kind sets
 * it on a semantics scope through SemanticsHelper.
 */
package app.call3

import app.core.setField
import app.json.SendScope
import app.semantics.SemanticsHelper
import app.semantics.SemanticsScope

internal class CallIdAction(private val callId: String?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(c: Any?) {
        when (kind) {
            0 -> { (c as SendScope).setField("callId", callId) }
            else -> { SemanticsHelper.setCallId(c as SemanticsScope, callId) }
        }
    }
}
