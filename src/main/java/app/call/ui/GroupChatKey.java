package app.call.ui;

/**
 * Equality and hash use only chatId; as a separate final class, it never equals a ChatKey holding
 * the same number.
 */
public final class GroupChatKey implements NavKey {
    public final int chatId;

    public GroupChatKey(int chatId) {
        this.chatId = chatId;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GroupChatKey)) return false;
        GroupChatKey that = (GroupChatKey) other;
        return this.chatId == that.chatId;
    }

    public final int hashCode() {
        return Integer.hashCode(this.chatId);
    }

    public final String toString() {
        return "GroupChat(chatId=" + this.chatId + ")";
    }
}
