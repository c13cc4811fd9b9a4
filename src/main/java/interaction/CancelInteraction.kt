package interaction

/** A press that ended without a release. */
typealias CancelInteraction = androidx.compose.foundation.interaction.PressInteraction.Cancel
