/*
 * Returns the shared MessageSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.MessageSerializer;

import kotlinx.serialization.KSerializer;

public final class Message$Companion {
	public final KSerializer serializer() {
		return MessageSerializer.INSTANCE;
	}
}
