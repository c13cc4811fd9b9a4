/*
 * Declares a buffered byte sink that is also an NIO writable channel. Each write method returns
 * the sink, so calls can be chained.
 */
package app.io;

import java.nio.channels.WritableByteChannel;
import okio.ByteString;

public interface BufferedSink extends ByteSink, WritableByteChannel {
	public BufferedSink write(ByteString byteString);

	public BufferedSink write(byte[] source);

	public BufferedSink write(byte[] source, int offset);

	public long writeAll(ByteSource source);

	public BufferedSink writeUtf8(String string);

	public BufferedSink writeDecimalLong(long v);
}
