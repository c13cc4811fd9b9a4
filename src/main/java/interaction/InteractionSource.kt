package interaction

/** Where interactions are emitted. */
typealias InteractionSource = androidx.compose.foundation.interaction.MutableInteractionSource
