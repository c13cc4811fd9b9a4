/*
 * A reducer that raises peerLastReadId to the given value but never lowers it.
 */
package app.data

internal class MaxTimestampUpdate(
    private val timestamp: Long
) : (ChatState) -> ChatState {

    override fun invoke(st: ChatState): ChatState = st.copy(
        peerLastReadId = maxOf(
            a = st.peerLastReadId,
            b = timestamp
        )
    )
}
