@file:OptIn(InternalComposeApi::class)

package app.call.ui

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.IntState
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

// Short names for the Composer members this package calls.

/** getSkipping. */
fun Composer.z(): Boolean = skipping

/** skipToGroupEnd. */
fun Composer.N() = skipToGroupEnd()

/** startReplaceGroup. */
fun Composer.S(key: Int) = startReplaceGroup(key)

/** endReplaceGroup for false, endNode for true. */
fun Composer.p(node: Boolean) = if (node) endNode() else endReplaceGroup()

/** changedInstance. */
fun Composer.h(value: Any?): Boolean = changedInstance(value)

/** changed(Object). */
fun Composer.f(value: Any?): Boolean = changed(value)

/** changed(int). */
fun Composer.d(value: Int): Boolean = changed(value)

/** rememberedValue. */
fun Composer.I(): Any? = rememberedValue()

/** updateRememberedValue. */
fun Composer.c0(value: Any?) = updateRememberedValue(value)

/** consume. */

fun <T> Composer.k(local: CompositionLocal<T>): T = consume(local)

/** getCurrentCompositionLocalMap. */
fun Composer.m(): CompositionLocalMap = currentCompositionLocalMap

/** startReusableNode. */
fun Composer.W() = startReusableNode()

/** createNode. */
fun <T> Composer.l(factory: () -> T) = createNode(factory)

/** useNode. */
fun Composer.f0() = useNode()

/** getInserting. */
val Composer.O: Boolean get() = inserting

/** getCompoundKeyHash. */
val Composer.P_3: Int get() = compoundKeyHash

/** ColorScheme slots by their place in the class: primaryContainer, onPrimaryContainer. */
val ColorScheme.c: Color get() = primaryContainer
val ColorScheme.d: Color get() = onPrimaryContainer

/** surfaceVariant, onSurfaceVariant. */
val ColorScheme.r: Color get() = surfaceVariant
val ColorScheme.s: Color get() = onSurfaceVariant

/** Typography slots: titleMedium, bodyMedium. */
val Typography.h: TextStyle get() = titleMedium
val Typography.k: TextStyle get() = bodyMedium

/** IntState.getIntValue. */
fun IntState.e(): Int = intValue

/** The animated value's state. */
val InfiniteTransition.TransitionAnimationState<*, *>.g: State<*> get() = this
