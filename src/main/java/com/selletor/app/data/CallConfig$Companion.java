/*
 * Returns the shared CallConfigSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.CallConfigSerializer;

import kotlinx.serialization.KSerializer;

public final class CallConfig$Companion {
	public final KSerializer serializer() {
		return CallConfigSerializer.INSTANCE;
	}
}
