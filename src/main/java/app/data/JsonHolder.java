package app.data;

// Shared Json instance used to decode server responses.
public abstract class JsonHolder {
    /**
     * Built once at class load and reused for every decode.
     */
    public static final kotlinx.serialization.json.Json json = W2.l_2.f(new K2.k_2(3));
}
