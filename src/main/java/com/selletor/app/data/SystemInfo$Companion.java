/*
 * Returns the shared SystemInfoSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.SystemInfoSerializer;

import kotlinx.serialization.KSerializer;

public final class SystemInfo$Companion {
	public final KSerializer serializer() {
		return SystemInfoSerializer.INSTANCE;
	}
}
