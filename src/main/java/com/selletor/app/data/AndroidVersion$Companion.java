/*
 * Returns the shared AndroidVersionSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.AndroidVersionSerializer;

import kotlinx.serialization.KSerializer;

public final class AndroidVersion$Companion {
	public final KSerializer serializer() {
		return AndroidVersionSerializer.INSTANCE;
	}
}
