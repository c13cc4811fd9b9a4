/*
 * Asks the contacts API to decline the named call, discarding any failure.
 */
package app.call3

suspend fun ConnectJob(controller: GroupCallManager, name: String) {
    runCatching {
        controller.contacts.api.declineCall(name)
    }
}
