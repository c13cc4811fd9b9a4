/*
 * Returns the shared MessagesResponseSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.MessagesResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class MessagesResponse$Companion {
	public final KSerializer serializer() {
		return MessagesResponseSerializer.INSTANCE;
	}
}
