package app.io;

import java.io.Closeable;

/**
 * Byte origin read in chunks into a buffer, bounded by a timeout.
 */
public interface ByteSource extends Closeable {
	public long read(long byteCount, Buffer2 sink);

	public Timeout timeout();
}
