/*
 * Returns the shared ServerTimeResponseSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.ServerTimeResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class ServerTimeResponse$Companion {
	public final KSerializer serializer() {
		return ServerTimeResponseSerializer.INSTANCE;
	}
}
