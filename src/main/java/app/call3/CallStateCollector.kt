/*
 * Collects the call manager's call state using GroupCallEventCollector kind 1.
 */
package app.call3

suspend fun CallStateCollector(controller: GroupCallManager) {
    controller.callManager.callState.collect(GroupCallEventCollector(controller, 1))
}
