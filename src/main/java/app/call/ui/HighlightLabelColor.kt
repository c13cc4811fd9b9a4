package app.call.ui

/** The colour of a highlighted (accepting) button label in ButtonLabelContent: the app's accept green. */
val HighlightLabelColor = acceptColor
