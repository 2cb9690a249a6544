/*
 * Cycles over the Iterable without end, starting a fresh iterator from it whenever the current one
 * runs out.
 */
package cau.agse.hs.utils.lists.iterators;

import java.util.Iterator;

public class CircleIterator<T> implements Iterator<T> {
	
	Iterable<T> source;
	Iterator<T> currentIterator;
	public CircleIterator(Iterable<T> source){
		this.source = source;
		currentIterator = null;
	}
	@Override
	public boolean hasNext() {
		return true;
	}

	@Override
	public T next() {
		
		// With an empty source, the fresh iterator has nothing, so next throws.
		if(currentIterator == null || !currentIterator.hasNext()){
			currentIterator = source.iterator();
		}
		return currentIterator.next();
	}
}
