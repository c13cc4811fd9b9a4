/*
 * Returns the shared FileInfoSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.FileInfoSerializer;

import kotlinx.serialization.KSerializer;

public final class FileInfo$Companion {
	public final KSerializer serializer() {
		return FileInfoSerializer.INSTANCE;
	}
}
