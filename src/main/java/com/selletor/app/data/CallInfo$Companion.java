/*
 * Returns the shared CallInfoSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.CallInfoSerializer;

import kotlinx.serialization.KSerializer;

public final class CallInfo$Companion {
	public final KSerializer serializer() {
		return CallInfoSerializer.INSTANCE;
	}
}
