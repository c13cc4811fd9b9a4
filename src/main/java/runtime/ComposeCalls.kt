@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_TYPE_PARAMETER_BOUND", "EXPOSED_SUPER_INTERFACE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")

package runtime

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.Updater
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.node.ComposeUiNode
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.EmptyCoroutineContext
import P.composeWith

/** Lambdas of any arity the screens pass around. */
typealias Action = () -> Any?
typealias Callback = (Any?) -> Any?
typealias BiCallback = (Any?, Any?) -> Any?

/** State holders of any value. */
typealias FlowState = androidx.compose.runtime.State<Any?>
typealias MutableValue = androidx.compose.runtime.MutableState<Any?>
typealias ObjectState = androidx.compose.runtime.MutableState<Any?>
typealias Local = androidx.compose.runtime.ProvidableCompositionLocal<Any?>
typealias ProvidedValue = androidx.compose.runtime.ProvidedValue<*>

/** A value the screens hold without its type: a mutation policy or the composer's empty slot. */
typealias PolicyObject = Any

/** A scoped coroutine of any result. */
typealias ScopeCoroutine = kotlinx.coroutines.internal.ScopeCoroutine<Any?>

/** A coroutine scope (the composition's remembered scope). */
typealias ContextScope = kotlinx.coroutines.CoroutineScope

/** The composer's empty slot marker. */
object ComposerKeys {
    val empty: Any get() = Composer.Empty
}

/** Compose runtime calls made with the caller's composer. */
object ComposeCalls {
    /** The structural equality policy. */
    val structural: Any get() = structuralEqualityPolicy<Any?>()

    @Suppress("UNCHECKED_CAST")
    fun mutableStateOf(value: Any?, policy: Any): MutableValue =
        androidx.compose.runtime.mutableStateOf(value, policy as SnapshotMutationPolicy<Any?>)

    /** A state holding [flow]'s latest value while the caller stays composed. */
    fun collectAsState(flow: StateFlow<*>, composer: Composer): MutableValue = composeWith(composer) {
        val state = remember(flow) { androidx.compose.runtime.mutableStateOf<Any?>(flow.value) }
        LaunchedEffect(flow) { flow.collect { state.value = it } }
        state
    }

    /** A coroutine scope cancelled when the composition forgets it. */
    fun createCompositionScope(composer: Composer): ContextScope =
        createCompositionCoroutineScope(EmptyCoroutineContext, composer)

    fun disposableEffect(key: Any?, effect: (Any?) -> Any?, composer: Composer) =
        composeWith(composer) { DisposableEffect(key) { effect(this) as DisposableEffectResult } }

    fun provide(value: androidx.compose.runtime.ProvidedValue<*>, content: ComposableLambda, composer: Composer, changed: Int) =
        composeWith(composer) { CompositionLocalProvider(value) { content(currentComposer, 0) } }

    fun provideAll(values: Array<androidx.compose.runtime.ProvidedValue<*>?>, content: (Any?, Any?) -> Any?, composer: Composer, changed: Int) =
        composeWith(composer) { CompositionLocalProvider(*values.requireNoNulls()) { content(currentComposer, 0) } }

    /** Sets a property of the node being composed when [value] changed. */
    @Suppress("UNCHECKED_CAST")
    fun updateNode(composer: Composer, value: Any?, setter: ComposeUiNode.(Any?) -> Unit) =
        Updater<ComposeUiNode>(composer).set(value) { setter(it) }
}
