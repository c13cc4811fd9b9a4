package d2;

/** kotlin.coroutines.intrinsics.CoroutineSingletons: the marker a suspended call returns. */
public final class a_2 {
    public static final Object COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private a_2() {}
}
