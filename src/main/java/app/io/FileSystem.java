package app.io;

import java.io.IOException;

/** Opens files by path (okio.FileSystem's role, with the one operation the file systems here give). */
public abstract class FileSystem {
	public abstract FileHandle openReadOnly(Path file) throws IOException;
}
