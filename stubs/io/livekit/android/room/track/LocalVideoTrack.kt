// Stand-in for LiveKit's io.livekit.android.room.track.LocalVideoTrack: the local camera track; switches between a back camera "0" and a front camera "1".
package io.livekit.android.room.track

import android.util.Log

class LocalVideoTrack internal constructor(name: String) : VideoTrack(name) {
    @Volatile
    internal var position: CameraPosition = CameraPosition.FRONT

    /** Switches to the camera with [deviceId], else the one at [position], else the other camera; an unknown one is logged and ignored. */
    fun switchCamera(deviceId: String? = null, position: CameraPosition? = null) {
        val target = when {
            deviceId != null -> DEVICES[deviceId]
            position != null -> position
            else -> if (this.position == CameraPosition.FRONT) CameraPosition.BACK else CameraPosition.FRONT
        }
        if (target == null) {
            Log.w("LocalVideoTrack", "No target camera found!")
            return
        }
        this.position = target
    }

    private companion object {
        val DEVICES = mapOf("0" to CameraPosition.BACK, "1" to CameraPosition.FRONT)
    }
}
