package app.io

/** The one service locator, [app.AppServices]. */
typealias AppServices = app.AppServices
