/*
 * Draws a title line for a chat. It asks viewModel.getChatTitle for titleRes and falls back to the
 * string from n2.a_2.L when that returns null. It then formats the result into the string from
 * n2.a_2.M and passes it as the first argument to M.o1_2.b. When the low two flag bits are 2 and
 * the composer is skipping, it only skips to the group end.
 */
package app.call.ui;

import app.data.SessionManager;

public final class ChatTitleHandler implements l2.e_2 {
    public final SessionManager viewModel;
    public final int titleRes;

    public ChatTitleHandler(SessionManager viewModel, int titleRes) {
        this.viewModel = viewModel;
        this.titleRes = titleRes;
    }

    public final Object invoke(Object composer, Object flags) {
        androidx.compose.runtime.Composer composerValue = (androidx.compose.runtime.Composer) composer;

        int changedFlags = ((Number) flags).intValue();
        if ((changedFlags & 3) != 2 || !composerValue.getSkipping()) {
            String chatTitle = this.viewModel.getChatTitle(this.titleRes);
            String title = chatTitle;
            // The replace group brackets the branch that calls n2.a_2.L with the composer only for
            // a null title, so the groups that follow line up whichever branch ran.
            composerValue.startReplaceGroup(685033996);
            if (chatTitle == null) {
                title = n2.a_2.L(2131362076, composerValue);
            }

            composerValue.endReplaceGroup();
            M.o1_2.b(
                    n2.a_2.M(
                            2131362026, new Object[]{title}, composerValue
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composerValue,
                    0,
                    0,
                    131070
            );
        } else {
            composerValue.skipToGroupEnd();
        }
        return Y1.z_2.a;
    }
}
