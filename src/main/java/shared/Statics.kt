package shared

/** Packing of two ints in a Long. */
object Statics {
    /** [high] in the upper 32 bits, [low] in the lower. */
    fun packInts(high: Int, low: Int): Long = (high.toLong() shl 32) or (low.toLong() and 0xffffffffL)
}
