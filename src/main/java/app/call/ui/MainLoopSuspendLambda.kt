/*
 * Serves as the block run inside awaitPointerEventScope, repeatedly awaiting Main-pass pointer
 * events and dropping each one. invoke builds a fresh copy holding the AwaitPointerEventScope and
 * returns COROUTINE_SUSPENDED whatever invokeSuspend returns. invokeSuspend loops, restarting the
 * await each time it completes at once, and returns only when an await suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.call.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda

class MainLoopSuspendLambda(arity: Int, completion: Continuation<Any?>?) :
    RestrictedSuspendLambda(arity, completion), (Any?, Any?) -> Any? {
    var label = 0
    /**
     * Holds the AwaitPointerEventScope; it is rewritten before each await so that a resume can
     * read it back.
     */
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val lambda = MainLoopSuspendLambda(2, completion as Continuation<Any?>)
        lambda.scope = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val continuation = create(p1 as AwaitPointerEventScope, p2 as Continuation<*>)
        (continuation as MainLoopSuspendLambda).invokeSuspend(Result.success(Unit))
        return COROUTINE_SUSPENDED
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val s = COROUTINE_SUSPENDED
        val h: AwaitPointerEventScope
        if (label != 0) {
            // Labels other than 0 and 1 mean the object was resumed without a prior invoke.
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            h = scope as AwaitPointerEventScope
            result.getOrThrow()
        } else {
            result.getOrThrow()
            h = scope as AwaitPointerEventScope
        }
        // The event returned by each await is not used, so events are consumed from the scope
        // without being handled here.
        val awaitEvent: suspend AwaitPointerEventScope.() -> PointerEvent = {
            awaitPointerEvent(PointerEventPass.Main)
        }
        // Keeps waiting for main-pass pointer events and never finishes on its own.
        do {
            scope = h
            label = 1
        } while (awaitEvent.startCoroutineUninterceptedOrReturn(h, this) !== s)
        return s
    }
}
