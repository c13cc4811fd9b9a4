package app.call.ui

/** The login screen, where a logout lands. */
object LoginRoute : NavKey

/** The chat list, where a login lands. */
object ChatListRoute : NavKey

/** Picking contacts for a new group. */
object ContactsRoute : NavKey

// The router's names for the same routes.
typealias Screen = NavKey
typealias PickScreen = ContactsRoute
typealias EditScreen = ChatKey
typealias DetailScreen = GroupInfoKey
typealias ItemScreen = GroupChatKey

/** The user of a direct chat. */
val EditScreen.itemId: Int get() = userId

/** The group whose info is shown. */
val DetailScreen.itemId: Int get() = chatId

/** The group chat. */
val ItemScreen.itemId: Int get() = chatId

/** String checks the Java lambdas call. */
object TextChecks {
    @JvmStatic
    fun isBlank(text: String?): Boolean = text.isNullOrBlank()
}

/** The activity's actions are MainStateInvoker, its callbacks ActivityCallbacks. */
typealias ActivityAction = MainStateInvoker
typealias ActivityCallback = ActivityCallbacks
