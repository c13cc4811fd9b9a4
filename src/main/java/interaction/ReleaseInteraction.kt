package interaction

/** A press that ended by releasing. */
typealias ReleaseInteraction = androidx.compose.foundation.interaction.PressInteraction.Release
