package geometry

/** A 2D offset (getX(packed): app/call2/CallActionNames.kt). */
typealias Offset = androidx.compose.ui.geometry.Offset
