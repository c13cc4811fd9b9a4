/*
 * A FileSystem that cannot open anything: each openReadOnly call throws
 * UnsupportedOperationException.
 */
package app.io;

import encoding.ByteStrings;

public final class ClasspathFileSystem extends FileSystem {
	static {
		String separator = Path.separator;
		ByteStrings.encode("/");
	}

	@Override
	public FileHandle openReadOnly(Path file) {
		throw new UnsupportedOperationException("not implemented yet!");
	}
}
