package app.relocation

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import handlers.CancellationHandler
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import scroll.PendingRequest
import kotlin.coroutines.resume

/** Asks the node's responder to bring the child's local bounds into view. */
class BringIntoViewRequest(
    val node: BringIntoViewResponderNode,
    val coordinates: LayoutCoordinates,
    val boundsProvider: () -> Rect?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val r = node.responder

        val localRect = LocalRectFunction(node, coordinates, boundsProvider)

        val localBounds = localRect.invoke()
        // Nothing is queued when the bounds are unknown or already fully visible in the viewport.
        if (localBounds != null && !r.isFullyVisible(localBounds, r.viewportSize)) {
            suspendCancellableCoroutine<Unit> { continuation ->
                val request = PendingRequest(localRect, continuation)

                val l = r.requestQueue

                // Bounds are read again inside the suspension; if they are gone, the call resumes
                // at once.
                val target = localRect.invoke()
                if (target == null) {
                    continuation.resume(Unit)
                } else {
                    // The cancellation handler is registered before the request enters the queue.
                    continuation.invokeOnCancellation(CancellationHandler(l, 12, request))

                    val requests = l.requests

                    // Starts at the newest request (size - 1), or at -1 for an empty queue, and
                    // walks toward index 0.
                    var index = IntProgression.fromClosedRange(0, requests.size - 1, 1).last
                    var queued = false
                    if (index >= 0) {
                        while (true) {
                            val currentBounds = requests[index].currentBounds.invoke()

                            if (currentBounds != null) {
                                val newRect = target.intersect(currentBounds)

                                if (newRect == target) {
                                    // The target lies inside this request's bounds: queue right after it.
                                    requests.add(index + 1, request)
                                    queued = true
                                    break
                                }

                                if (newRect != currentBounds) {
                                    // Partial overlap: cancel the older request.
                                    val ex = CancellationException(
                                        "bringIntoView call interrupted by a newer, non-overlapping call"
                                    )

                                    var end = requests.size - 1

                                    if (end <= index) {
                                        while (true) {
                                            requests[index].continuation.cancel(ex)

                                            if (end == index) {
                                                break
                                            }
                                            end++
                                        }
                                    }
                                }
                            }
                            if (index == 0) {
                                break
                            }
                            index--
                        }
                    }

                    // A target not contained in any queued request's bounds goes to the front of
                    // the queue.
                    if (!queued) {
                        requests.add(0, request)
                    }

                    // A running animation is left alone.
                    if (!r.isAnimating) {
                        r.startAnimation()
                    }
                }
            }
        }
    }
}
