package app.call.ui

import androidx.compose.ui.graphics.Color

/** The colour of a highlighted (accepting) button label in ButtonLabelContent: the app's accept green. */
val HighlightLabelColor = Color(0xFF2EAA4F)
