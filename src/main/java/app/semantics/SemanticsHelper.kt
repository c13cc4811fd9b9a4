package app.semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

typealias SemanticsScope = SemanticsPropertyReceiver

object SemanticsHelper {
    /** Tags a call's node with its id. */
    fun setCallId(scope: SemanticsScope, callId: String?) { scope.testTag = callId.orEmpty() }
}
