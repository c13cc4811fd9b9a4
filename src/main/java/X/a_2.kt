package X

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * ComposableLambdaImpl: new X.a_2(key, block, tracked) is composableLambdaInstance(key, tracked, block).
 * A block that already is a composable lambda (a Kotlin composable val) is used as it is: wrapped once
 * more, Kotlin's cast to a FunctionN of its arity would count it as a Function2.
 */
class a_2(key: Int, block: Any, tracked: Boolean) :
    ComposableLambda by (block as? ComposableLambda ?: composableLambdaInstance(key, tracked, block))
