/*
 * Carries the arguments for AvatarKt.Avatar (title, chatId, alpha, enabled, visible, messageId and
 * two int masks) and replays that call, with the current composer, each time invoke runs.
 */
package app.call.ui;

public final class ChatSettingsHandler implements l2.e_2 {
    public final String title;
    public final int chatId;
    public final float alpha;
    public final boolean enabled;
    public final boolean visible;
    public final Long messageId;
    public final int flags;
    public final int changed;

    public ChatSettingsHandler(String title, int chatId, float alpha, boolean enabled, boolean visible, Long messageId, int flags, int changed) {
        this.title = title;
        this.chatId = chatId;
        this.alpha = alpha;
        this.enabled = enabled;
        this.visible = visible;
        this.messageId = messageId;
        this.flags = flags;
        this.changed = changed;
    }

    public final Object invoke(Object composer, Object flags) {
        ((Integer) flags).intValue();
        androidx.compose.runtime.Composer composerValue = (androidx.compose.runtime.Composer) composer;
        // The derivation reads the stored field, not the invoke parameter of the same name that
        // shadows it. Bit 0 is set first, so 6 becomes 7, while changed passes through unaltered.
        int changedFlags = P.d_2.W(this.flags | 1);
        AvatarKt.Avatar(
                this.title, this.chatId, this.alpha, this.enabled, this.visible, this.messageId,
                composerValue, changedFlags, this.changed
        );
        return Y1.z_2.a;
    }
}
