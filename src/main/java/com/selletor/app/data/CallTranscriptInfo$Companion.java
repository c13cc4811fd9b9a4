/*
 * Returns the shared CallTranscriptInfoSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.CallTranscriptInfoSerializer;

import kotlinx.serialization.KSerializer;

public final class CallTranscriptInfo$Companion {
	public final KSerializer serializer() {
		return CallTranscriptInfoSerializer.INSTANCE;
	}
}
