/*
 * Holds the standard Base64 alphabet (A–Z, a–z, 0–9, '+' and '/') as UTF-8 bytes, built once when
 * the class loads.
 */
package app.io;

import encoding.ByteStrings;
import okio.ByteString;

public abstract class Base64 {
	public static final byte[] standardAlphabet;

	static {
		ByteString empty = ByteString.EMPTY;
		standardAlphabet =
			ByteStrings.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
		ByteStrings.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
	}
}
