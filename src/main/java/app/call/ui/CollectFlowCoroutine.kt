package app.call.ui

class CollectFlowCoroutine : suspend (u0.D_2) -> Unit {

    /**
     * Each call hands G0 a new PointerEventHandler built with 2 and null.
     */
    override suspend fun invoke(scope: u0.D_2) {
        scope.G0(PointerEventHandler(2, null))
    }
}
