/*
 * Returns the shared GroupResponseSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.GroupResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class GroupResponse$Companion {
	public final KSerializer serializer() {
		return GroupResponseSerializer.INSTANCE;
	}
}
