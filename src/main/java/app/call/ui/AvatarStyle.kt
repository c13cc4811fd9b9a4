package app.call.ui

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Shape

/** The shape avatars are clipped to. */
object AvatarStyle {
    val shape: Shape = CircleShape
}
