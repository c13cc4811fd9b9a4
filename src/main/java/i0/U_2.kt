package i0

typealias U_2 = androidx.compose.ui.graphics.SolidColor
