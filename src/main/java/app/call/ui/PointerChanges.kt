@file:JvmName("PointerChanges")

package app.call.ui

import androidx.compose.ui.input.pointer.PointerInputChange

/** The x of the pointer's position, for Java callers. */
fun positionX(change: PointerInputChange): Float = change.position.x
