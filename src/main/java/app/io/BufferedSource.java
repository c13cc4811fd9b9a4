/*
 * Declares a buffered byte source that is also an NIO readable channel. It offers a stream view,
 * option selection over a SegmentList, and charset decoding.
 */
package app.io;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends ByteSource, ReadableByteChannel {
	public InputStream inputStream();

	public int select(SegmentList options) throws EOFException;

	public String readString(Charset charset);
}
