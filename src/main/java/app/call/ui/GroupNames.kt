package app.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.data.Group

// The group screens' names for Group's fields.
val Group.avatarId: Long? get() = avatar
val Group.name: String get() = title

/** A group's picture, as TitleAvatar draws it. */
@Composable
fun GroupAvatar(title: String, id: Int, size: Dp, avatarId: Long?) = TitleAvatar(title, id, size, avatarId)
