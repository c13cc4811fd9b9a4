/*
 * Returns the shared LoginResponseSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.LoginResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class LoginResponse$Companion {
	public final KSerializer serializer() {
		return LoginResponseSerializer.INSTANCE;
	}
}
