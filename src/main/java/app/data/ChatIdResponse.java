package app.data;

import com.selletor.app.data.ChatIdResponse$Companion;

public final class ChatIdResponse {
    public static final ChatIdResponse$Companion Companion = new ChatIdResponse$Companion();
    public final int chatId;

    /**
     * Called with a bitmask of the fields found; chatId is required, so a mask without bit 0 never
     * yields an instance.
     */
    public ChatIdResponse(int seenFields, int chatId) {
        // Bit 0 is set when chatId was present in the decoded input.
        if (1 != (seenFields & 1)) {
            J2.L_2.e(seenFields, 1, ChatIdResponseSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.chatId = chatId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality and hashCode depend only on chatId.
        return (other instanceof ChatIdResponse) && this.chatId == ((ChatIdResponse) other).chatId;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.chatId);
    }

    @Override
    public final String toString() {
        return "ChatIdResponse(chatId=" + this.chatId + ')';
    }
}
