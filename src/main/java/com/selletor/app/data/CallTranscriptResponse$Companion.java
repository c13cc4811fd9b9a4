/*
 * Returns the shared CallTranscriptResponseSerializer instance as a kotlinx.serialization
 * KSerializer, unchanged on each call.
 */
package com.selletor.app.data;

import app.data.CallTranscriptResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class CallTranscriptResponse$Companion {
	public final KSerializer serializer() {
		return CallTranscriptResponseSerializer.INSTANCE;
	}
}
