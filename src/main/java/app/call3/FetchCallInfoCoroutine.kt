package app.call3

import app.data.ApiException

internal suspend fun GroupCallManager.fetchCallInfo(chatId: Int) {
    val active = try {
        contacts.api.getCallInfo(chatId).active
    } catch (e: ApiException) {
        // 404 means there is no active call: drop any stale entry.
        // Other errors leave the cached entry untouched.
        if (e.code != 404) return
        null
    } catch (_: Exception) {
        // Any other exception also returns early and keeps the cached entry.
        return
    }
    // No active call gives a null entry, which clears the chat's entry.
    val entry = active?.let {
        ActiveGroupCall(
            callId = it.callId,
            video = it.video,
            participants = it.participants,
            startedAt = parseTimestampMillis(it.startedAt),
            recording = it.recording,
        )
    }
    setParticipantEntry(chatId, entry)
}
