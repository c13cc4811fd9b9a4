/*
 * Returns the shared LastMessageSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.LastMessageSerializer;

import kotlinx.serialization.KSerializer;

public final class LastMessage$Companion {
	public final KSerializer serializer() {
		return LastMessageSerializer.INSTANCE;
	}
}
