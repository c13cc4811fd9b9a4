package W2

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import P.composeWith

/** Statics the app's code reaches as W2.l_2. */
object l_2 {
    /** The AddAPhoto icon, built on first use. */
    @JvmStatic
    var c: ImageVector? = null

    /**
     * The home screen: [onContact] opens the chat with a contact, [onChat] the chat with a user id,
     * [onLogout] logs out, [onGroup] opens a group chat by id and [onContacts] the contact picker.
     */
    @JvmStatic
    fun b(
        onContact: (Any?) -> Any?, onChat: (Any?) -> Any?, onLogout: () -> Any?, onGroup: (Any?) -> Any?,
        onContacts: () -> Any?, composer: Composer, changed: Int
    ) {
        composeWith(composer) { app.call.ui.HomeContent(onContact, onChat, onLogout, onGroup, onContacts) }
    }
}
