package model

import app.data.SessionManager
import app.data.Me
import app.data.SystemInfo

/** A group chat. */
typealias Group = app.data.Group

/** The signed-in user. */
typealias User = Me

/** What a system message tells. */
typealias SystemEvent = SystemInfo

/** The repository the group screens read. */
typealias Repository = SessionManager
