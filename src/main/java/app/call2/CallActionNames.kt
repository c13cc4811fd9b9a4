/*
 * Thin extension functions that map the short member names CallActionLambda calls onto the real
 * Lifecycle, text layout, Offset and JSON builder API.
 */
package app.call2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.AppServices
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

/** The library members CallActionLambda (CallActionLambda.kt) calls, on the real API. */
fun LifecycleOwner.c(): Lifecycle = lifecycle
fun Lifecycle.a(observer: LifecycleObserver) = addObserver(observer)
fun TextLayoutResult.hasOverflow() = hasVisualOverflow
/**
 * Rebuilds the Offset from its packed Long form and returns only its x coordinate.
 */
fun Offset.Companion.getX(packedValue: Long) = Offset(packedValue).x
/**
 * A null value is stored as JSON null by kotlinx put.
 */
fun AppServices.putString(builder: JsonObjectBuilder, key: String, value: String?) = builder.put(key, value)
fun AppServices.putNumber(builder: JsonObjectBuilder, key: String, value: Number?) = builder.put(key, value)
