package app.call.ui;

/**
 * Equality and hash use only chatId; it never equals a GroupChatKey holding the same
 * value.
 */
public final class GroupInfoKey implements NavKey {
    public final int chatId;

    public GroupInfoKey(int chatId) {
        this.chatId = chatId;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GroupInfoKey)) return false;
        GroupInfoKey that = (GroupInfoKey) other;
        return this.chatId == that.chatId;
    }

    public final int hashCode() {
        return Integer.hashCode(this.chatId);
    }

    public final String toString() {
        return "GroupInfo(chatId=" + this.chatId + ")";
    }
}
