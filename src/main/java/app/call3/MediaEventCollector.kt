/*
 * Collects socket connection states using GroupCallEventCollector kind 2.
 */
package app.call3

suspend fun MediaEventCollector(controller: GroupCallManager) {
    controller.contacts.socket.state.collect(GroupCallEventCollector(controller, 2))
}
