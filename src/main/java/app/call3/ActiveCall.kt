package app.call3

/** The call.failed body (ActionInvoker kind 2): callId and reason "ice_failed". */
internal typealias ActiveCall = ActionInvoker
