package app.io;

import okio.ByteString;

/** A file path held as its UTF-8 bytes, as okio.Path keeps it. */
public final class Path {
	public static final String separator = java.io.File.separator;
	public final ByteString bytes;

	public Path(ByteString bytes) {
		this.bytes = bytes;
	}

	@Override
	public String toString() {
		return bytes.utf8();
	}
}
