/*
 * Returns the shared CallTranscriptSegmentSerializer instance as a kotlinx.serialization
 * KSerializer.
 */
package com.selletor.app.data;

import app.data.CallTranscriptSegmentSerializer;

import kotlinx.serialization.KSerializer;

public final class CallTranscriptSegment$Companion {
	public final KSerializer serializer() {
		return CallTranscriptSegmentSerializer.INSTANCE;
	}
}
