/*
 * Returns the shared GroupCallStatusSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.GroupCallStatusSerializer;

import kotlinx.serialization.KSerializer;

public final class GroupCallStatus$Companion {
	public final KSerializer serializer() {
		return GroupCallStatusSerializer.instance;
	}
}
