/*
 * Three-argument suspend function that bundles a call state and a group call state into a kotlin
 * Pair, the shape that ActivityEmitter's default branch unpacks. invoke builds a new instance,
 * stores both states in its mutable fields and runs the body at once.
 */
package app.call.ui;

import app.call3.CallState;
import app.call3.GroupCallState;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.ResultKt;

public final class PairCoroutine extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public CallState first;
    public GroupCallState second;

    public PairCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    public final Object invoke(Object a, Object b, Object c) {
        CallState first = (CallState) a;
        GroupCallState second = (GroupCallState) b;

        // Arity 3 is fixed here, whatever arity this instance was built with. The third argument
        // is the continuation.
        PairCoroutine pair = new PairCoroutine(3, (Continuation) c);
        pair.first = first;
        pair.second = second;

        return pair.invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object a) {
        CoroutineSingletons s = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(a);
        // The pair order is the one-to-one call first and the group call second, which matches the
        // getFirst and getSecond casts in ActivityEmitter.
        return new Pair(this.first, this.second);
    }
}
