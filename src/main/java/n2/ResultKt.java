package n2;

/** kotlin.ResultKt: the Result helpers compiled suspend code calls. */
public final class ResultKt {
    /** Throws the error a failed result holds. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** A failed result holding [exception]. */
    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    private ResultKt() {}
}
