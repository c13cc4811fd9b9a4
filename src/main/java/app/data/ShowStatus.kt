package app.data

suspend fun showStatus(host: ChatRepository) {
    host.app.getString(R.string.err_device_blocked).let { message ->
        host.logout(state = message)
    }
}
