/*
 * Runs one of several fold-style operations, chosen by the kind fixed at construction. Each call
 * takes an accumulator as p1 and a coroutine-context element as p2, casts both, and returns the
 * next accumulator. A cast that fails throws ClassCastException. The operations count elements,
 * find thread context elements, join element strings and add an element to a context. Any kind not
 * handled explicitly falls back to plain context addition, the same as kind 12.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.ops

import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Two-argument operations selected by [kind]: coroutine-context folds. */
class ContextOperator(val kind: Int) : (Any?, Any?) -> Any? {

    /**
     * The first argument is discarded, and only kind selects the operation.
     */
    constructor(@Suppress("UNUSED_PARAMETER") ignored: Int, kind: Int) : this(kind)

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val count = p1 as Int
            p2 as CoroutineContext.Element
            count + 1
        }
        1 -> {
            val element = p2 as CoroutineContext.Element
            if (element is ThreadContextElement<*>) {
                // A non-Int accumulator counts as 1, so the first thread element turns it into 2.
                // An accumulator of 0 yields the element itself, and 3 yields 4.
                val count = p1 as? Int ?: 1
                if (count == 0) element else count + 1
            } else {
                p1
            }
        }
        2 -> {
            var found = p1 as ThreadContextElement<*>?
            val element = p2 as CoroutineContext.Element
            // Only the first ThreadContextElement is kept, and later ones leave found unchanged.
            if (found == null) {
                found = element as? ThreadContextElement<*>
            }
            found
        }
        3 -> {
            val state = p1 as ThreadState
            p2 as CoroutineContext.Element
            state
        }
        9 -> {
            val acc = p1 as String
            val element = p2 as CoroutineContext.Element
            // An empty start avoids a leading separator: "" followed by A and then B gives "A, B".
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        }
        10 -> {
            val acc = p1 as CoroutineContext
            val element = p2 as CoroutineContext.Element
            var result: CoroutineContext = element
            // Removing the element's key first means an existing element with that key is
            // replaced, not duplicated.
            val removed = acc.minusKey(element.key)
            if (removed !== EmptyCoroutineContext) {
                // Keep the continuation interceptor last in the combined context.
                val interceptor = removed[ContinuationInterceptor]
                result = if (interceptor == null) {
                    CombinedContext(left = removed, element = element)
                } else {
                    val left = removed.minusKey(ContinuationInterceptor)
                    // If the interceptor was the only other element, the result is just the
                    // element followed by the interceptor.
                    if (left === EmptyCoroutineContext) {
                        CombinedContext(left = result, element = interceptor)
                    } else {
                        CombinedContext(left = CombinedContext(left = left, element = element), element = interceptor)
                    }
                }
            }
            result
        }
        11 -> {
            val result = p1 as Boolean
            p2 as CoroutineContext.Element
            result
        }
        12 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
        else -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
    }
}
