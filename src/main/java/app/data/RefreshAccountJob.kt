/*
 * Runs owner.loadCurrentUser() once, as a suspendable job object.
 */
package app.data

class RefreshAccountJob(private val owner: SessionManager) {
    suspend fun run() {
        owner.loadCurrentUser()
    }
}
