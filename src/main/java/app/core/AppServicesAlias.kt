package app.core

/** The one service locator, [app.AppServices]. */
typealias AppServices = app.AppServices
