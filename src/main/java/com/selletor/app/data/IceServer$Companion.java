/*
 * Returns the shared IceServerSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.IceServerSerializer;

import kotlinx.serialization.KSerializer;

public final class IceServer$Companion {
	public final KSerializer serializer() {
		return IceServerSerializer.INSTANCE;
	}
}
