/*
 * Returns the shared ChatThemeSerializer instance as a kotlinx.serialization KSerializer.
 */
package com.selletor.app.data;

import app.data.ChatThemeSerializer;

import kotlinx.serialization.KSerializer;

public final class ChatTheme$Companion {
	public final KSerializer serializer() {
		return ChatThemeSerializer.Instance;
	}
}
