package W0

typealias c_2 = androidx.compose.ui.graphics.Shape
