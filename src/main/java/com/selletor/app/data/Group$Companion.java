/*
 * Returns the GroupSerializer instance from the data package as a KSerializer.
 */
package com.selletor.app.data;

import data.GroupSerializer;

import kotlinx.serialization.KSerializer;

public final class Group$Companion {
	public final KSerializer serializer() {
		return GroupSerializer.instance;
	}
}
