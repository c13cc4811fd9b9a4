package encoding;

import okio.ByteString;

/**
 * okio.ByteString's factories (ByteString.Companion) for callers that read the encoded bytes,
 * which okio keeps internal.
 */
public final class ByteStrings {
	public final ByteString byteString;
	public final byte[] data;

	private ByteStrings(ByteString byteString) {
		this.byteString = byteString;
		this.data = byteString.toByteArray();
	}

	public static ByteStrings encodeUtf8(String s) {
		return new ByteStrings(ByteString.encodeUtf8(s));
	}

	public static ByteStrings encode(String s) {
		return encodeUtf8(s);
	}
}
