package app.core

/** The shared "no value" marker (app.util.Marker), as suspendWrapper names it. */
typealias Marker = app.util.Marker
