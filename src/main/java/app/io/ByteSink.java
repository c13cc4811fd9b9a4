/*
 * Declares a closeable, flushable sink that takes a byte count from an okio Buffer and exposes its
 * Timeout.
 */
package app.io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import okio.Timeout;

public interface ByteSink extends Closeable, Flushable {
	public void write(long byteCount, okio.Buffer source);

	@Override
	public void flush() throws IOException;

	/**
	 * Unlike Closeable, this close declares no checked exception.
	 */
	@Override
	public void close();

	public Timeout timeout();
}
