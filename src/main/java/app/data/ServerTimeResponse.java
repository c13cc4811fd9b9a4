/*
 * Holds a single server timestamp decoded by kotlinx.serialization, with equality, hashing and
 * text form all based on that one field.
 */
package app.data;

import com.selletor.app.data.ServerTimeResponse$Companion;

public final class ServerTimeResponse {
    public static final ServerTimeResponse$Companion Companion = new ServerTimeResponse$Companion();
    public final long serverTime;

    /**
     * Used by the generated deserializer: seenFields is a bitmask of decoded properties, so 1
     * means serverTime was read and 0 means it was absent.
     */
    public ServerTimeResponse(int seenFields, long serverTime) {
        // Bit 0 is set when serverTime was present in the decoded input.
        if (1 != (seenFields & 1)) {
            // The call throws on a missing field, so the line after it is never reached and
            // serverTime stays unassigned.
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seenFields, 1, ServerTimeResponseSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.serverTime = serverTime;
    }

    public ServerTimeResponse(long serverTime) {
        this.serverTime = serverTime;
    }

    public static kotlinx.serialization.KSerializer<ServerTimeResponse> serializer() {
        return ServerTimeResponseSerializer.INSTANCE;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof ServerTimeResponse) && this.serverTime == ((ServerTimeResponse) other).serverTime;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode mixes both halves of the 64-bit value, consistent with equals comparing
        // serverTime.
        return Long.hashCode(this.serverTime);
    }

    @Override
    public final String toString() {
        return "ServerTimeResponse(serverTime=" + this.serverTime + ')';
    }
}
