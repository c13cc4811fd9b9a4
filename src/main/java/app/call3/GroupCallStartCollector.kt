package app.call3

suspend fun GroupCallStartCollector(controller: GroupCallManager) {
    // Suspends for as long as groupCallFlowRef is collected, using kind 0.
    controller.contacts.groupCallFlowRef.collect(GroupCallEventCollector(controller, 0))
}
