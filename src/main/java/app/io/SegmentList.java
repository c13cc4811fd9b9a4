/*
 * Presents an array of ByteString segments as an immutable random-access list, with an int
 * directory array stored as given. The search methods reject any argument that is not a
 * ByteString, returning false or -1, before they delegate to the base list.
 */
package app.io;

import collections.AbstractImmutableList;
import java.util.RandomAccess;
import okio.ByteString;

public final class SegmentList extends AbstractImmutableList implements RandomAccess {
	public final ByteString[] segments;
	public final int[] directory;

	public SegmentList(ByteString[] segments, int[] directory) {
		super(0);
		this.segments = segments;
		this.directory = directory;
	}

	@Override
	public Object get(int i) {
		// An index outside the segments array throws ArrayIndexOutOfBoundsException from the array
		// access itself.
		return segments[i];
	}

	@Override
	public int size() {
		return segments.length;
	}

	@Override
	public boolean contains(Object o) {
		// A null or non-ByteString argument can never match a segment, so the base search is
		// skipped.
		if (!(o instanceof ByteString)) {
			return false;
		}
		return super.contains((ByteString) o);
	}

	@Override
	public int indexOf(Object o) {
		if (!(o instanceof ByteString)) {
			return -1;
		}
		return super.indexOf((ByteString) o);
	}

	@Override
	public int lastIndexOf(Object o) {
		if (!(o instanceof ByteString)) {
			return -1;
		}
		return super.lastIndexOf((ByteString) o);
	}
}
