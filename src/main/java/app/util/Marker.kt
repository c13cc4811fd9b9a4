package app.util

/** The shared value that stands for "no value", told apart from null by identity. */
object Marker
