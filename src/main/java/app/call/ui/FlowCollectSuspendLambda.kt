/*
 * Starts pointer input handling as a resumable state machine. invoke makes a fresh copy holding
 * the PointerInputScope and runs it. invokeSuspend then opens an awaitPointerEventScope whose
 * block is a MainLoopSuspendLambda. Label 0 means first run and 1 means resumed after suspension;
 * any other value is rejected.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.call.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

class FlowCollectSuspendLambda(arity: Int, completion: Continuation<Any?>?) :
    SuspendLambda(arity, completion), (Any?, Any?) -> Any? {
    var label = 0
    /**
     * Holds the value given to create; invokeSuspend casts it back, so only a PointerInputScope
     * may be passed in.
     */
    var flow: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val lambda = FlowCollectSuspendLambda(2, completion as Continuation<Any?>)
        lambda.flow = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val continuation = create(p1 as PointerInputScope, p2 as Continuation<*>)
        return (continuation as FlowCollectSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val s = COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.getOrThrow()
        } else {
            result.getOrThrow()
            val flow = this.flow as PointerInputScope
            // Set before starting the inner call so that a later resume skips the setup and only
            // rethrows any failure.
            label = 1
            val awaitEvents: suspend () -> Any? = {
                @Suppress("UNCHECKED_CAST")
                flow.awaitPointerEventScope(MainLoopSuspendLambda(2, null) as suspend AwaitPointerEventScope.() -> Any?)
            }
            if (awaitEvents.startCoroutineUninterceptedOrReturn(this) === s) {
                return s
            }
        }
        return Unit
    }
}
