/*
 * Wraps an iterator so the next element can be looked at without using it up: peek pulls one
 * element ahead and caches it, and next hands out that cached element before it resumes the
 * wrapped iterator.
 */
package cau.agse.hs.utils.lists.iterators;

import java.util.Iterator;

public class PeekIterator<T> implements Iterator<T> {
	Iterator<T> standardIterator;
	T peekedElement = null;
	boolean hasPeekedElement = false;
	public PeekIterator(Iterator<T> standardIterator){
		this.standardIterator = standardIterator;
	}
	
	@Override
	public boolean hasNext() {
		//if we have a peeked element, return true
		return hasPeekedElement || standardIterator.hasNext();
	}

	@Override
	public T next() {
		if(hasPeekedElement){
			hasPeekedElement = false;
			return peekedElement;
		}
		else{
			return standardIterator.next();
		}
	}

	public T peek(){
		if(hasPeekedElement){
			return peekedElement;
		}
		else{
			// Throws as the wrapped next does when nothing remains.
			peekedElement = standardIterator.next();
			hasPeekedElement = true;
			return peekedElement;
		}
	}
	
}
