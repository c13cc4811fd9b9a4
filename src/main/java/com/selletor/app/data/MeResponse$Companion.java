/*
 * Returns the shared MeResponseSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.MeResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class MeResponse$Companion {
	public final KSerializer serializer() {
		return MeResponseSerializer.INSTANCE;
	}
}
