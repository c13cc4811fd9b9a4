/*
 * Returns the shared UsersResponseSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.UsersResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class UsersResponse$Companion {
	public final KSerializer serializer() {
		return UsersResponseSerializer.instance;
	}
}
