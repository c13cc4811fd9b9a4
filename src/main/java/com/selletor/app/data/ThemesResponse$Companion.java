/*
 * Returns the shared ThemesResponseSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.ThemesResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class ThemesResponse$Companion {
	public final KSerializer serializer() {
		return ThemesResponseSerializer.INSTANCE;
	}
}
