package Y1;

/** kotlin.Result for Java: a boxed Result value holds either the value or a kotlin.Result.Failure. */
public final class Result {
    /** The error a failed result holds, else null (Result.exceptionOrNull). */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }

    private Result() {}
}
