/*
 * Returns the shared GroupsResponseSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.GroupsResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class GroupsResponse$Companion {
	public final KSerializer serializer() {
		return GroupsResponseSerializer.INSTANCE;
	}
}
