package app.call.ui

/** The focus owner the focus-loss coroutines clear. */
interface FocusHolder
