package app.call.ui;

/**
 * Equality and hash use only label; as a separate final class, it never equals a ChatKey holding
 * the same number.
 */
public final class GroupChatKey implements NavKey {
    public final int label;

    public GroupChatKey(int chatId) {
        this.label = chatId;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GroupChatKey)) return false;
        GroupChatKey that = (GroupChatKey) other;
        return this.label == that.label;
    }

    public final int hashCode() {
        return Integer.hashCode(this.label);
    }

    public final String toString() {
        return "GroupChat(chatId=" + this.label + ")";
    }
}
