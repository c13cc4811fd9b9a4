/*
 * Returns the shared ContactSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.ContactSerializer;

import kotlinx.serialization.KSerializer;

public final class Contact$Companion {
	public final KSerializer serializer() {
		return ContactSerializer.INSTANCE;
	}
}
