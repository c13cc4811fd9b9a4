/*
 * Adapts ContactHeaderContent to a (Composer, Int) lambda: the constructor captures the header's
 * values, and invoke passes them on inside composeWith with the given composer.
 */
package app.call.ui

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.data.Contact
import app.data.Group
import app.data.Me
import P.composeWith

/** The chat top bar's title (ContentLayout): ContactHeaderContent with the values ContentLayout holds. */
@Suppress("UNCHECKED_CAST")
class TitleContent(
    private val isGroup: Boolean,
    private val group: Group?,
    private val onClick: () -> Any?,
    private val isPendingInvite: Boolean,
    private val chatId: Int?,
    private val context: Context,
    private val userId: Int,
    private val nameState: MutableState<*>,
    private val contact: Contact?,
    private val active: Boolean,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        composeWith(composer) {
            // onClick is wrapped so that its result is dropped, and nameState is read as
            // MutableState<Me?>, so it must hold the signed-in user or null.
            ContactHeaderContent(
                isGroup, group, { onClick() }, isPendingInvite, chatId, context, userId, nameState as MutableState<Me?>,
                contact, active
            )
        }
    }
}
