package u0

/** The scope a pointerInput block runs in. */
typealias D_2 = androidx.compose.ui.input.pointer.PointerInputScope
