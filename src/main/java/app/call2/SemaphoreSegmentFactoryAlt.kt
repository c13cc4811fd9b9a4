package app.call2

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.sync.SemaphoreSegment

/**
 * Identical to h_2: a reference to createSegment with the same name, signature and arity.
 */
class i_2(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    override fun `invoke`(p1: Any?, p2: Any?): Any? {
        // The id may arrive as any Number and is widened to Long.
        val id = (p1 as Number).toLong()
        val prev = p2 as SemaphoreSegment
        // Each call builds a new segment linked to prev.
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        @JvmField
        val f = i_2(2, k_2::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1)
    }
}
