/*
 * Returns the shared VersionResponseSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.VersionResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class VersionResponse$Companion {
	public final KSerializer serializer() {
		return VersionResponseSerializer.INSTANCE;
	}
}
