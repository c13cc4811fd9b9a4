/*
 * Returns the shared MessageResponseSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.MessageResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class MessageResponse$Companion {
	public final KSerializer serializer() {
		return MessageResponseSerializer.INSTANCE;
	}
}
