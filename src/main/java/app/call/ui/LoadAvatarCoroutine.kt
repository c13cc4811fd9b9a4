package app.call.ui

import androidx.compose.runtime.ProduceStateScope
import app.util.AppServices

/**
 * Producer for produceState. The state holds the loaded group avatar or null.
 */
@Suppress("MemberVisibilityCanBePrivate")
internal class LoadAvatarCoroutine(
    private val avatarId: Long?,
    private val accountId: Int,
) : suspend (ProduceStateScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Any?>) {
        // Loads the avatar only once; a missing avatar id clears the state.
        if (avatarId != null && scope.value == null) {
            scope.value = AppServices.avatars.loadGroupAvatar(accountId, avatarId)
        }
        // With no avatar id, any value the state already holds is cleared.
        if (avatarId == null) {
            scope.value = null
        }
    }
}
