package app.call.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** The call screens' icons and text sizes. */
object CallIcons {
    fun micOffIcon(): ImageVector = Icons.Filled.MicOff
    fun videocamIcon(): ImageVector = Icons.Filled.Videocam
}

object CameraIcons {
    fun videocamOffIcon(): ImageVector = Icons.Filled.VideocamOff
}

fun declineIcon(): ImageVector = Icons.Filled.CallEnd
fun switchCameraIcon(): ImageVector = Icons.Filled.Cameraswitch

fun app.AppServices.callIcon(): ImageVector = Icons.Filled.Call
fun app.AppServices.micIcon(): ImageVector = Icons.Filled.Mic
fun app.AppServices.speakerIcon(): ImageVector = Icons.AutoMirrored.Filled.VolumeUp
fun app.AppServices.textSize(size: Int): TextUnit = size.sp
