/*
 * Returns the shared TranscriptSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.TranscriptSerializer;

import kotlinx.serialization.KSerializer;

public final class Transcript$Companion {
	public final KSerializer serializer() {
		return TranscriptSerializer.INSTANCE;
	}
}
