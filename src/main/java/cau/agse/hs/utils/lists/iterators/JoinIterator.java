package cau.agse.hs.utils.lists.iterators;

import java.util.Iterator;

/**
 * Returns the elements of the first iterator, then those of the second. The first iterator is
 * asked again on every call, so elements reaching it later come before the rest of the second.
 */
public class JoinIterator<T> implements Iterator<T> {
	Iterator<T> firstIterator;
	Iterator<T> secondIterator;
	public JoinIterator(Iterator<T> firstIterator, Iterator<T> secondIterator){
		this.firstIterator = firstIterator;
		this.secondIterator = secondIterator;
	}
	@Override
	public boolean hasNext() {
		return firstIterator.hasNext() || secondIterator.hasNext();
	}

	@Override
	public T next() {
		return firstIterator.hasNext() ? firstIterator.next() : secondIterator.next();
	}
}
