/*
 * Returns the shared ErrorResponseSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.ErrorResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class ErrorResponse$Companion {
	public final KSerializer serializer() {
		return ErrorResponseSerializer.INSTANCE;
	}
}
