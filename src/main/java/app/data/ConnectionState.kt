package app.data

/** State of the realtime socket. */
enum class ConnectionState { Disconnected, Connecting, Connected }
