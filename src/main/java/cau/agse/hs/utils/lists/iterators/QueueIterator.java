package cau.agse.hs.utils.lists.iterators;

import java.util.Iterator;
import java.util.Queue;

/**
 * Iterates a queue by taking its head off on every call. Elements added to the queue later are
 * still returned.
 */
public class QueueIterator<T> implements Iterator<T> {
	Queue<T> queue;
	public QueueIterator(Queue<T> queue){
		this.queue = queue;
	}
	@Override
	public boolean hasNext() {
		return !queue.isEmpty();
	}

	@Override
	public T next() {
		return queue.remove();
	}
}
