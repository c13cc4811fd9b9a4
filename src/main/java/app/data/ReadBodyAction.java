package app.data;

import app.api.ChatApi;

/**
 * Runs request to completion on the holder's client and returns the body text; a non-success
 * response becomes ApiException.
 */
public final class ReadBodyAction extends e2.i_2 implements l2.e_2 {
    public Object value;
    public final ChatApi holder;
    public final O2.y_2 consentUrl;

    public ReadBodyAction(ChatApi chatApi, O2.y_2 request, c2.c_2 continuation) {
        super(2, continuation);
        this.holder = chatApi;
        this.consentUrl = request;
    }

    @Override
    public final c2.c_2 create(Object obj, c2.c_2 continuation) {
        ReadBodyAction readBodyAction = new ReadBodyAction(this.holder, this.consentUrl, continuation);
        readBodyAction.value = obj;
        return readBodyAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a new instance, so value from one run is never shared with another.
        return ((ReadBodyAction) create((w2.v) obj, (c2.c_2) obj2)).invokeSuspend(Y1.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            d2.a_2 coroutineSingletons = d2.a_2.COROUTINE_SUSPENDED;
            n2.a_2.N(obj);
            w2.v coroutineScope = (w2.v) this.value;
            O2.w_2 client = (O2.w_2) this.holder.store;
            O2.E_2 httpResponseExecute = new S2.i_2(client, this.consentUrl, false).f();
            String string;
            try {
                O2.G_2 responseBody = httpResponseExecute.j;
                // A missing or null body reads as an empty string, so neither the return value nor
                // the error decode is ever null.
                string = responseBody != null ? responseBody.f() : null;
                if (string == null) {
                    string = "";
                }
                if (!httpResponseExecute.b()) {
                    // Prefer the server's error text; fall back to a generic message with the status code.
                    Object error;
                    try {
                        K2.c_2 json = JsonHolder.json;
                        error = ((ErrorResponse) json.b(string, ErrorResponse.Companion.serializer())).error;
                    } catch (Throwable th) {
                        error = n2.a_2.n(th);
                    }
                    String message = (String) (error instanceof Y1.k_2 ? null : error);
                    int code = httpResponseExecute.g;
                    // When no error text is recovered, the message is a string resource formatted
                    // with the status code.
                    throw new ApiException(code, message == null ? W2.d_2.B0(2131361875, Integer.valueOf(code)) : message);
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    Z1.b_2.h(httpResponseExecute, th);
                }
            }
            // The body is already read into string, so closing here loses nothing.
            httpResponseExecute.close();
            return string;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
