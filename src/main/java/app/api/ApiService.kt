package app.api

/** The API client as the repository and the socket name it. */
typealias ApiService = ChatApi
