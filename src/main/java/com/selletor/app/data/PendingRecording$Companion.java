/*
 * Returns the shared PendingRecordingSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.PendingRecordingSerializer;

import kotlinx.serialization.KSerializer;

public final class PendingRecording$Companion {
	public final KSerializer serializer() {
		return PendingRecordingSerializer.INSTANCE;
	}
}
