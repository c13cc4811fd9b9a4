package collections;

import java.util.AbstractList;

/**
 * Read-only list base (kotlin.collections.AbstractList's role): subclasses give get and size, and
 * every change throws UnsupportedOperationException.
 */
public abstract class AbstractImmutableList extends AbstractList<Object> {
	protected AbstractImmutableList(int modCount) {
		this.modCount = modCount;
	}
}
