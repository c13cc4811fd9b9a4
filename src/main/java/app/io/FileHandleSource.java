package app.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import okio.Buffer;
import okio.Source;
import okio.Timeout;

/**
 * Reads the handle's file from a position onward. Closing it releases its hold on the handle; the
 * file closes once the handle is closed and no source is open.
 */
public final class FileHandleSource implements Source {
	public final FileHandle fileHandle;
	public long position;
	public boolean closed;

	public FileHandleSource(FileHandle fileHandle, long position) {
		this.fileHandle = fileHandle;
		this.position = position;
	}

	@Override
	public long read(Buffer sink, long byteCount) throws IOException {
		if (closed) throw new IllegalStateException("closed");
		if (byteCount < 0L) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
		byte[] bytes = new byte[(int) Math.min(byteCount, 8192L)];
		int read;
		synchronized (fileHandle) {
			RandomAccessFile file = fileHandle.file;
			file.seek(position);
			read = file.read(bytes, 0, bytes.length);
		}
		if (read == -1) return -1L;
		sink.write(bytes, 0, read);
		position += read;
		return read;
	}

	@Override
	public Timeout timeout() {
		return Timeout.NONE;
	}

	@Override
	public void close() throws IOException {
		if (closed) return;
		closed = true;
		fileHandle.lock.lock();
		try {
			fileHandle.openCount--;
			if (fileHandle.openCount != 0 || !fileHandle.closed) return;
		} finally {
			fileHandle.lock.unlock();
		}
		synchronized (fileHandle) {
			fileHandle.file.close();
		}
	}
}
