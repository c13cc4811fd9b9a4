/*
 * Declares a closeable source that reads a byte count into an okio Buffer and exposes a Timeout.
 */
package app.io;

import java.io.Closeable;
import okio.Timeout;

public interface ByteSource extends Closeable {
	public long read(long byteCount, okio.Buffer sink);

	public Timeout timeout();
}
