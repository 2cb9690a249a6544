package cau.agse.hs.utils.comparisons;

import cau.agse.hs.utils.misc.Pair;

import java.util.Comparator;
import java.util.function.Function;

/**
 * A class wrapping a comparator and caching all past comparisons.
 *
 */
public class CachedComparator<T> extends AbstractCachedComparator<T> {

	/**
	 * Creates the cached comparator with the given base comparator.
	 *
	 * @param comparator the base comparator
	 *
	 */
	public CachedComparator(Comparator<T> comparator) {
		// false selects the non-concurrent CachedFunction, so an instance must not be shared
		// between threads.
		super(comparator, false);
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
	public CachedComparator(Comparator<T> comparator, Function<Pair<T, T>, String> printer) {
		// Same cache choice as above, plus the pair printer.
		super(comparator, printer, false);
	}
}
