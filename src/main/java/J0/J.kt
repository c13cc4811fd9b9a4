package J0

typealias J = androidx.compose.ui.text.TextStyle
