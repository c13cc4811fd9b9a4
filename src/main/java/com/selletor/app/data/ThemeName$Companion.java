/*
 * Returns the shared ThemeNameSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.ThemeNameSerializer;

import kotlinx.serialization.KSerializer;

public final class ThemeName$Companion {
	public final KSerializer serializer() {
		return ThemeNameSerializer.INSTANCE;
	}
}
