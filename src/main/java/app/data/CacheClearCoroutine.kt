package app.data

class CacheClearCoroutine(private val owner: SessionManager) {
    suspend fun run() {
        // Only reloads the current user through owner; no files are removed here.
        owner.loadCurrentUser()
    }
}
