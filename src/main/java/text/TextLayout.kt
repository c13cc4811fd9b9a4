package text

/** The result of laying out a text (hasOverflow() = hasVisualOverflow: app/call2/CallActionNames.kt). */
typealias TextLayout = androidx.compose.ui.text.TextLayoutResult
