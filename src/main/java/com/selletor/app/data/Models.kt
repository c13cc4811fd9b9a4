package com.selletor.app.data

/** The app.data models as ChatState names them. */
typealias Message = app.data.Message
typealias PendingMessage = app.data.PendingMessage
typealias ChatMessage = app.call.ui.ChatListItem
typealias CallInfo = app.data.CallInfo
