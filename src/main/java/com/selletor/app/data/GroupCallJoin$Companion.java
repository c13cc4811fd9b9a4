/*
 * Returns the shared GroupCallJoinSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.GroupCallJoinSerializer;

import kotlinx.serialization.KSerializer;

public final class GroupCallJoin$Companion {
	public final KSerializer serializer() {
		return GroupCallJoinSerializer.instance;
	}
}
