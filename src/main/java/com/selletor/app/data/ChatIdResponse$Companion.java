/*
 * Returns the shared ChatIdResponseSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.ChatIdResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class ChatIdResponse$Companion {
	public final KSerializer serializer() {
		return ChatIdResponseSerializer.Instance;
	}
}
