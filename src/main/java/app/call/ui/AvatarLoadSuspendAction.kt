/*
 * Produce-state block that fetches a user avatar at the given size only while the state is still
 * null, so a loaded image is kept, and clears the state when there is no avatar id.
 */
package app.call.ui

import androidx.compose.runtime.ProduceStateScope
import app.services.AppServices

internal class AvatarLoadSuspendAction(
    private val avatarId: Long?,
    private val size: Int
) : suspend (ProduceStateScope<Any?>) -> Unit {

    override suspend fun invoke(target: ProduceStateScope<Any?>) {
        if (avatarId != null && target.value == null) {
            target.value = AppServices.avatars.loadUserAvatar(size, avatarId)
        }
        if (avatarId == null) {
            target.value = null
        }
    }
}
