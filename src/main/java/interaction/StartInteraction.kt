package interaction

/** A press that has started. */
typealias StartInteraction = androidx.compose.foundation.interaction.PressInteraction.Press
