/*
 * Returns the shared MeSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.MeSerializer;

import kotlinx.serialization.KSerializer;

public final class Me$Companion {
	public final KSerializer serializer() {
		return MeSerializer.INSTANCE;
	}
}
