package c2;

import kotlin.coroutines.Continuation;

/** kotlin.coroutines.Continuation: the continuation a suspend function is handed. */
public interface c_2 extends Continuation<Object> {}
