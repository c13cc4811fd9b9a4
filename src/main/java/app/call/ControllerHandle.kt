package app.call

/** The soft keyboard a focused text field holds, as the focus-loss coroutines keep it. */
interface ControllerHandle
