package cau.agse.hs.utils.comparisons;

import cau.agse.hs.utils.misc.Pair;

import java.util.Comparator;
import java.util.function.Function;

/**
 * Concurrent (thread save) version of a Comparator caching all comparisons
 * performed in the past in order to reduce the number of actual performed
 * comparisons. The generic input can be anything (for example Integers
 * representing the index of certain objects) as long as the objects, the
 * integers represent, are accessable assigned somewhere else. An example
 * using indices instead of objects is
 * {@link ComparatorTools#getCachedIndexComparator}.
 *
 */
public class ConcurrentCachedComparator<T> extends AbstractCachedComparator<T> {

	/**
	 * Creates the cached comparator with the given base comparator.
	 *
	 * @param comparator the base comparator
	 *
	 */
	public ConcurrentCachedComparator(Comparator<T> comparator) {
		// true selects ConcurrentCachedFunction, so one instance can be shared by the parallel
		// tasks that getCachedIndexComparator runs to fill the cache.
		super(comparator, true);
	}

	/**
	 * Creates a cached comparator that uses the given printer for the element
	 * pairs in the cache.
	 *
	 * @param comparator the base comparator
	 * @param printer    printer defining how to print the element pairs in the
	 *                   cache.
	 *
	 */
	public ConcurrentCachedComparator(Comparator<T> comparator, Function<Pair<T, T>, String> printer) {
		// Same concurrent cache, plus the printer used for the cached pairs.
		super(comparator, printer, true);
	}
}
