/*
 * Runs a coroutine for one activity that merges the AppServices.calls and AppServices.groupCalls
 * state through CombineLambda. It collects the result with a CollectLambda built around the
 * activity. It follows the same label scheme as its neighbours: 0 starts the collection, 1 means
 * resumed and only checks the result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.call.ui

import app.io.AppServices
import com.selletor.app.ui.MainActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

class MainActivityCallsSuspendLambda(val activity: MainActivity, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // No extra value is stored: the scope passed to invoke is dropped, and only the activity
        // and completion carry over.
        @Suppress("UNCHECKED_CAST")
        return MainActivityCallsSuspendLambda(activity, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as MainActivityCallsSuspendLambda)
            .invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val calls = AppServices.calls
                val groupCalls = AppServices.groupCalls
                // Set before starting the collection so that resuming lands in the branch that
                // only rethrows a failure.
                label = 1
                // Combines single and group call state and hands every combination to the activity.
                val collectCalls: suspend () -> Unit = {
                    @Suppress("UNCHECKED_CAST")
                    combine(calls.state, groupCalls.state, CombineLambda(3, null) as suspend (Any?, Any?) -> Any?)
                        .collect(CollectLambda(activity, 2))
                }
                if (collectCalls.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }

            1 -> result.getOrThrow()

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached when collection finishes without suspending, or after a resume that carried no
        // failure.
        return Unit
    }
}
