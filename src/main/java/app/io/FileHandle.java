/*
 * Wraps a RandomAccessFile and counts the sources opened on it. Close marks the handle closed, but
 * it closes the file only when that count is zero.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public final class FileHandle implements Closeable {
	/**
	 * Guards closed and openCount; the file reads and the file close run under this object's
	 * monitor instead.
	 */
	public final ReentrantLock lock = new ReentrantLock();
	public final RandomAccessFile file;
	public int openCount;
	public boolean closed;

	public FileHandle(RandomAccessFile file) {
		this.file = file;
	}

	/**
	 * Checks closed under the lock and then reads the length under the monitor. Once the handle is
	 * closed, it throws IllegalStateException.
	 */
	public long size() throws IOException {
		lock.lock();
		try {
			if (closed) throw new IllegalStateException("closed");
		} finally {
			lock.unlock();
		}
		synchronized (this) {
			return file.length();
		}
	}

	public FileHandleSource newSource(long fileOffset) {
		lock.lock();
		try {
			if (closed) throw new IllegalStateException("closed");
			// Counted before the source exists, so a close that races with this call sees a source
			// as open and leaves the file open.
			openCount++;
		} finally {
			lock.unlock();
		}
		return new FileHandleSource(this, fileOffset);
	}

	@Override
	public void close() throws IOException {
		lock.lock();
		try {
			// A second close does nothing, so the file is never closed twice through this path.
			if (closed) return;
			closed = true;
			// While sources are still counted, the file stays open here.
			if (openCount != 0) return;
		} finally {
			lock.unlock();
		}
		synchronized (this) {
			file.close();
		}
	}
}
