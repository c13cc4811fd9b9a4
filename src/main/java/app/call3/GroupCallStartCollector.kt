package app.call3

suspend fun GroupCallStartCollector(controller: GroupCallManager) {
    // Suspends for as long as groupCallFlow is collected, using kind 0.
    controller.contacts.groupCallFlow.collect(GroupCallEventCollector(controller, 0))
}
