package cau.agse.hs.utils.comparisons;

import cau.agse.hs.utils.functions.AbstractCachedFunction;
import cau.agse.hs.utils.functions.CachedFunction;
import cau.agse.hs.utils.functions.ConcurrentCachedFunction;
import cau.agse.hs.utils.misc.Pair;

import java.util.Comparator;
import java.util.function.Function;

/**
 * Caches base results per ordered pair. A call whose reversed pair is cached is answered by
 * negating that result, so the base comparator must be antisymmetric and must never return
 * Integer.MIN_VALUE, which negates to itself.
 */
public abstract class AbstractCachedComparator<T> implements Comparator<T> {
	/**
	 * Counts calls answered from a reversed pair; it is static, so all instances share it.
	 */
	public static int symmetricComparisonsAvoided = 0;
	/**
	 * the cached comparison function
	 */
	private AbstractCachedFunction<Pair<T, T>, Integer> cachedComparator;

	/**
	 * Creates the cached comparator with the given base comparator.
	 *
	 * @param comparator         the base comparator
	 * @param concurrencySupport if true, the constructed outer comparator is thread
	 *                           save, else not.
	 *
	 */
	public AbstractCachedComparator(Comparator<T> comparator, boolean concurrencySupport) {
		this(comparator, null, concurrencySupport);
	}

	/**
	 * Creates a cached comparator that uses the given printer for the element
	 * pairs in the cache.
	 *
	 * @param comparator         the base comparator
	 * @param printer            printer defining how to print the element pairs in
	 *                           the cache.
	 * @param concurrencySupport if true, the constructed outer comparator is thread
	 *                           save, else not.
	 *
	 */
	public AbstractCachedComparator(Comparator<T> comparator, Function<Pair<T, T>, String> printer,
			boolean concurrencySupport) {
		Function<Pair<T, T>, Integer> functionToBeCached = (Pair<T, T> pair) -> {
			return comparator.compare(pair.first, pair.second);
		};
		this.cachedComparator = concurrencySupport
				? new ConcurrentCachedFunction<Pair<T, T>, Integer>(functionToBeCached, printer, null)
				: new CachedFunction<Pair<T, T>, Integer>(functionToBeCached, printer);
	}

	@Override
	public int compare(T object1, T object2) {
		Pair<T, T> reversePair = new Pair<T, T>(object2, object1);
		// Checking the reverse first keeps a cached (a, b) from being computed again as (b, a).
		if (this.cachedComparator.inCache(reversePair)) {
			synchronized (AbstractCachedComparator.class) {
				symmetricComparisonsAvoided++;
			}
			return -1 * this.cachedComparator.apply(reversePair);
		}
		return this.cachedComparator.apply(new Pair<T, T>(object1, object2));
	}
}
