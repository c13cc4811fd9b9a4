package app.call.ui

/** The one service locator, [app.AppServices]. */
typealias AppServices = app.AppServices
