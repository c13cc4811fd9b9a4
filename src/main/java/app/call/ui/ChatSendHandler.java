package app.call.ui;

import app.call.ui2.CallUiHelpers;

public final class ChatSendHandler implements l2.e_2 {
    public final boolean enabled;
    public final boolean visible;
    public final l2.a_2 onSend;
    public final l2.a_2 onCancel;
    public final l2.c_2 content;

    /**
     * mask is accepted but not stored; the other five arguments go unchanged to ChatInputBar.
     */
    public ChatSendHandler(boolean enabled, boolean visible, l2.a_2 onSend, l2.a_2 onCancel, l2.c_2 content, int mask) {
        this.enabled = enabled;
        this.visible = visible;
        this.onSend = onSend;
        this.onCancel = onCancel;
        this.content = content;
    }

    public final Object invoke(Object composer, Object flags) {
        ((Integer) flags).intValue();
        P.p_2 composerValue = (P.p_2) composer;
        int changedValue = P.d_2.W(1);
        CallUiHelpers.ChatInputBar(
                this.enabled,
                this.visible,
                this.onSend,
                this.onCancel,
                this.content,
                composerValue,
                changedValue
        );
        return Y1.z_2.a;
    }
}
