/*
 * Navigation key for a chat with one user. Two keys are equal exactly when their userId values
 * match, and hashCode derives from userId alone, which keeps hashing consistent with equals.
 */
package app.call.ui;

public final class ChatKey implements NavKey {
    public final int userId;

    public ChatKey(int userId) {
        this.userId = userId;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChatKey)) return false;
        ChatKey that = (ChatKey) other;
        return this.userId == that.userId;
    }

    public final int hashCode() {
        return Integer.hashCode(this.userId);
    }

    public final String toString() {
        return "Chat(userId=" + this.userId + ")";
    }
}
