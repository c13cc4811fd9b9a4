package segment

/** Moves through text segment boundaries; -1 means none in that direction. */
interface Marker {
    fun nextBoundary(offset: Int): Int
    fun previousBoundary(offset: Int): Int
    fun previousBoundaryWithPredecessor(offset: Int): Int
    fun nextBoundaryWithSuccessor(offset: Int): Int
}
