package app.call.ui2

import android.app.PendingIntent
import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.ui.graphics.vector.ImageVector
import com.selletor.app.service.CallActionReceiver

/** Helpers the call screens and notifications share. */
object CallUiHelpers {
    val callEndIcon: ImageVector get() = Icons.Filled.CallEnd
    val phoneIcon: ImageVector get() = Icons.Filled.Phone
    val videocamIcon: ImageVector get() = Icons.Filled.Videocam
    val videocamOffIcon: ImageVector get() = Icons.Filled.VideocamOff
    val micIcon: ImageVector get() = Icons.Filled.Mic
    val micOffIcon: ImageVector get() = Icons.Filled.MicOff
    val speakerIcon: ImageVector get() = Icons.AutoMirrored.Filled.VolumeUp
    val switchCameraIcon: ImageVector get() = Icons.Filled.Cameraswitch

    /** A notification button handled by CallActionReceiver (hang up, leave a group call). */
    @JvmStatic
    fun actionPendingIntent(context: Context, action: String, requestCode: Int): PendingIntent =
        CallActionReceiver.createCallActionIntent(context, action, requestCode)
}
