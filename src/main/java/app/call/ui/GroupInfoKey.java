package app.call.ui;

/**
 * Equality and hash use only label, the chatId; it never equals a GroupChatKey holding the same
 * value.
 */
public final class GroupInfoKey implements NavKey {
    public final int label;

    public GroupInfoKey(int chatId) {
        this.label = chatId;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GroupInfoKey)) return false;
        GroupInfoKey that = (GroupInfoKey) other;
        return this.label == that.label;
    }

    public final int hashCode() {
        return Integer.hashCode(this.label);
    }

    public final String toString() {
        return "GroupInfo(chatId=" + this.label + ")";
    }
}
