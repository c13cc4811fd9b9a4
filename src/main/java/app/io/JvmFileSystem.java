/*
 * Opens files read-only through java.io by turning the path's UTF-8 bytes into a File; a missing
 * file raises FileNotFoundException.
 */
package app.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class JvmFileSystem extends FileSystem {
	@Override
	public final FileHandle openReadOnly(Path path) throws FileNotFoundException {
		return new FileHandle(new RandomAccessFile(new File(path.bytes.utf8()), "r"));
	}

	@Override
	public String toString() {
		return "JvmSystemFileSystem";
	}
}
