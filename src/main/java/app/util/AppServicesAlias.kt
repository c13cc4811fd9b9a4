package app.util

/** The one service locator, [app.AppServices]. */
typealias AppServices = app.AppServices
