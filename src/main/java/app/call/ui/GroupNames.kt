package app.call.ui

import app.data.Group

// The group screens' names for Group's fields.
val Group.avatarId: Long? get() = avatar
val Group.name: String get() = title
