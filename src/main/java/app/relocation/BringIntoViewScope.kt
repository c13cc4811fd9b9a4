package app.relocation

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches the request and the response side by side in the given scope. */
class BringIntoViewScope(
    val node: BringIntoViewResponderNode,
    val coordinates: LayoutCoordinates,
    val boundsProvider: () -> Rect?,
    val requestRect: () -> Rect?
) : suspend (CoroutineScope) -> Job {

    /**
     * The request and the responder run concurrently; only the responder's job is returned, so
     * joining it does not wait for the request.
     */
    override suspend fun invoke(scope: CoroutineScope): Job {
        scope.launch(
            block = BringIntoViewRequest(
                node,
                coordinates,
                boundsProvider
            )
        )

        return scope.launch(
            block = BringIntoViewResponder(
                node,
                requestRect
            )
        )
    }
}
