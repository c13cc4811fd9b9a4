/*
 * Returns the shared CompanySerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.CompanySerializer;

import kotlinx.serialization.KSerializer;

public final class Company$Companion {
	public final KSerializer serializer() {
		return CompanySerializer.INSTANCE;
	}
}
