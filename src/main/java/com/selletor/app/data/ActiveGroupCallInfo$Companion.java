/*
 * Returns the shared ActiveGroupCallInfoSerializer instance as a kotlinx.serialization
 * KSerializer.
 */
package com.selletor.app.data;

import app.data.ActiveGroupCallInfoSerializer;

import kotlinx.serialization.KSerializer;

public final class ActiveGroupCallInfo$Companion {
	public final KSerializer serializer() {
		return ActiveGroupCallInfoSerializer.Instance;
	}
}
