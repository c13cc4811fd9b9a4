package app.call

import android.content.pm.PackageInstaller
import androidx.annotation.RequiresApi

/** Session settings that exist from API 31: an update of the app itself needs no extra confirmation. */
object InstallerCompat {
    @RequiresApi(31)
    fun configure(params: PackageInstaller.SessionParams) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
    }
}
