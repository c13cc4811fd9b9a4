/*
 * Runs a prepared OkHttp request synchronously inside a coroutine and returns the response body as
 * a string. A non-success status becomes an ApiException that holds the status code. Its message
 * is the error text when the body decodes as an ErrorResponse, and otherwise a localized message
 * containing the code. The response is closed on both the success and the failure path.
 */
package app.data;

import app.api.ChatApi;

public final class ReadBodyAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;
    public final ChatApi holder;
    public final okhttp3.Request consentUrl;

    /**
     * The arity 2 given to super covers the coroutine scope receiver plus the continuation.
     */
    public ReadBodyAction(ChatApi chatApi, okhttp3.Request request, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.holder = chatApi;
        this.consentUrl = request;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // create copies the captured api and request into a fresh instance and stores the scope in
        // value, so each invocation gets its own state.
        ReadBodyAction readBodyAction = new ReadBodyAction(this.holder, this.consentUrl, continuation);
        readBodyAction.value = obj;
        return readBodyAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke starts the block with Unit as the initial result, which throwOnFailure accepts.
        return ((ReadBodyAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            // The block has no suspension points, so the incoming result only needs to be checked
            // for failure.
            kotlin.ResultKt.throwOnFailure(obj);
            kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.value;
            okhttp3.OkHttpClient client = this.holder.getStore();
            // execute() blocks the current thread until the response arrives.
            okhttp3.Response httpResponseExecute = new okhttp3.internal.connection.RealCall(client, this.consentUrl, false).execute();
            String string;
            try {
                okhttp3.ResponseBody responseBody = httpResponseExecute.body();
                string = responseBody != null ? responseBody.string() : null;
                // A missing body is treated as empty text.
                if (string == null) {
                    string = "";
                }
                if (!httpResponseExecute.isSuccessful()) {
                    // Prefer the server's error text; fall back to a generic message with the status code.
                    Object error;
                    try {
                        kotlinx.serialization.json.Json json = JsonHolder.json;
                        error = ((ErrorResponse) json.decodeFromString(ErrorResponse.Companion.serializer(), string)).getError();
                    } catch (Throwable th) {
                        // A decoding failure is wrapped as a Result failure instead of
                        // propagating, so a non-JSON error body falls back to the generic message.
                        error = kotlin.ResultKt.createFailure(th);
                    }
                    // Example: a 503 whose body fails to decode leaves message null, so the thrown
                    // text is the localized string formatted with 503.
                    String message = (String) (error instanceof kotlin.Result.Failure ? null : error);
                    int code = httpResponseExecute.code();
                    throw new ApiException(code, message == null ? app.AppServices.getApp().getString(2131361875, Integer.valueOf(code)) : message);
                }
            } catch (Throwable th) {
                try {
                    // Rethrowing inside try/finally closes the response with the pending exception
                    // attached before it propagates.
                    throw th;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(httpResponseExecute, th);
                }
            }
            // Reached only on success; closing here releases the connection after the body has
            // been read.
            httpResponseExecute.close();
            return string;
        } catch (Throwable thrown) {
            // Checked exceptions such as ApiException pass through unchanged even though
            // invokeSuspend does not declare them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
