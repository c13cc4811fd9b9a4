package app.data;

// Shared Json instance used to decode server responses.
public abstract class JsonHolder {
    /**
     * Built once at class load and reused for every decode.
     */
    public static final kotlinx.serialization.json.Json json = ServerJson.create();
}
