/*
 * On each invoke, forwards two booleans, the send and cancel callbacks and a content function to
 * CallUiHelpers.ChatInputBar, with the changed value derived from the constant 1. It keeps no
 * composer state of its own and has no skipping check, so every invoke draws the bar again from
 * the stored values.
 */
package app.call.ui;

import app.call.ui2.CallUiHelpers;

public final class ChatSendHandler implements l2.e_2 {
    public final boolean enabled;
    public final boolean visible;
    public final kotlin.jvm.functions.Function0 onSend;
    public final kotlin.jvm.functions.Function0 onCancel;
    public final kotlin.jvm.functions.Function1 content;

    public ChatSendHandler(boolean enabled, boolean visible, kotlin.jvm.functions.Function0 onSend, kotlin.jvm.functions.Function0 onCancel, kotlin.jvm.functions.Function1 content, int mask) {
        this.enabled = enabled;
        this.visible = visible;
        this.onSend = onSend;
        this.onCancel = onCancel;
        this.content = content;
    }

    public final Object invoke(Object composer, Object flags) {
        ((Integer) flags).intValue();
        androidx.compose.runtime.Composer composerValue = (androidx.compose.runtime.Composer) composer;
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
