package app.service

/** The connection service under the package some callers import it from. */
typealias ConnectionService = com.selletor.app.service.ConnectionService
