package cau.agse.hs.utils.comparisons;

import cau.agse.hs.utils.concurrency.Threading;
import cau.agse.hs.utils.functions.FunctionUtils;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Tool to allow simpler to write generic comparators.
 */
public class ComparatorTools {
	/**
	 * get an simple anonymous comparator which is realizing the compareTo method of
	 * the element to compare.
	 *
	 * @param <T> the type of the element to compare
	 * @return the comparator
	 */
	public static <T extends Comparable<T>> Comparator<T> getComparator() {
		// Natural order; a null element throws NullPointerException.
		return (o1, o2) -> o1.compareTo(o2);
	}
	public static <T> IEqual<T> getEqual(Comparator<T> comparator) {
		return new IEqual<T>() {
			@Override
			public boolean equal(T obj1, T obj2) {
				// Equality means a result of exactly 0, so it only matches equals when the
				// comparator is consistent with equals.
				return comparator.compare(obj1, obj2) == 0;
			}
		};
	}

	/**
	 * Casts a comparator for a super class of the comparator in a sub class of the
	 * comparator. The constructed comparable forwards the comparison to the
	 * comparator of the super class.
	 *
	 * @param <T>  the element to be compared
	 * @param comp the comparator for the super class
	 * @return the casted comparator
	 */
	public static <T> Comparator<T> castComparator(Comparator<? super T> comp) {
		// A lambda forwards the call, which retypes the comparator without an unchecked cast.
		return (a, b) -> comp.compare(a, b);
	}

	/**
	 * construct a comparator comparing the objects based on the outcome of the
	 * given function (the outcomes are compared by their natural ordering).
	 *
	 * @param <T>      the element to be compared
	 * @param <S>      the value to be compared
	 * @param function the function to use.
	 * @return the constructed comparator.
	 */
	public static <T, S extends Comparable<S>> Comparator<T> compareByFunction(Function<T, S> function) {
		return compareByFunction(function,getComparator());
	}

	/**
	 * construct a comparator comparing the objects based on the values assigned
	 * by the given map (the values are compared by their natural ordering).
	 *
	 * @param <T>      the element to be compared
	 * @param <S>      the value to be compared
	 * @param function the map to use.
	 * @return the constructed comparator.
	 */
	public static <T, S extends Comparable<S>> Comparator<T> compareByFunction(Map<T, S> function) {
		return compareByFunction(function,getComparator());
	}

	/**
	 * construct a comparator comparing the objects based on the values assigned
	 * by the given map.
	 *
	 * @param <T>      the element to be compared
	 * @param <S>      the value to be compared
	 * @param function the map to use.
	 * @param comp     the comparator to compare the map values.
	 * @return the constructed comparator.
	 */
	public static <T, S extends Comparable<S>> Comparator<T> compareByFunction(Map<T,S> function, Comparator<S> comp) {
		return compareByFunction(FunctionUtils.functionFromMap(function),comp);
	}

	/**
	 * construct a comparator comparing the objects based on the outcome of the
	 * given function. The base comparator compares the type returned from the given
	 * function.
	 *
	 * @param <T>      the element to be compared
	 * @param <S>      the value to be compared
	 * @param function the function to use.
	 * @param comp     the comparator to compare the function outcome.
	 * @return the constructed comparator.
	 */
	public static <T, S> Comparator<T> compareByFunction(Function<T, S> function, Comparator<S> comp) {
		return (obj1, obj2) -> {
			// The function runs twice per comparison and its results are not kept, so a costly
			// function runs again on every call.
			return comp.compare(function.apply(obj1), function.apply(obj2));
		};
	}
	
	/**
	 * Get a comparator to compare the indices of a list of candidates using the
	 * given compare method as compare method for the candidates.
	 *
	 * @param <T>             the type of the objects to compare.
	 * @param candidates      the list of candidates
	 * @param compare         the compare
	 * @param fillCache       if true, all index pairs are compared in advance to
	 *                        fill the cache of the
	 *                        {@link ConcurrentCachedComparator}.
	 * @param numberOfThreads the number of threads used to fill the cache.
	 * @return the comparator.
	 */
	public static <T> Comparator<Integer> getCachedIndexComparator(List<T> candidates, Comparator<T> compare,
			boolean fillCache, int numberOfThreads) {
		// The cache is keyed by index pairs, so candidates must not be reordered or changed once
		// results are cached.
		Comparator<Integer> indexComparator = new ConcurrentCachedComparator<Integer>((indexP, indexQ) -> {
			return compare.compare(candidates.get(indexP), candidates.get(indexQ));
		});
		// runParallel gives each index its own pool thread and only reports numberOfThreads.
		if (fillCache) {
			Consumer<Integer> cacheDominanceForIndexP = (Integer indexP) -> {
				// Task p compares p with every q >= p, itself included, so each unordered pair is
				// computed by exactly one task. n candidates give n(n+1)/2 base comparisons, e.g.
				// 10 for n = 4.
				for (int indexQ = indexP; indexQ < candidates.size(); indexQ++) {
					indexComparator.compare(indexP, indexQ);
				}
			};
			// pre fill the cache in parallel.
			Threading.runParallel(0, candidates.size(), cacheDominanceForIndexP, numberOfThreads);
		}
		return indexComparator;
	}

	/**
	 * A Comparator object, allowing the temporary enabling/disabling of printing
	 * compare calls to System.out.
	 *
	 * @param <T> the type of the objects to be compared
	 */
	public static interface IPrintingComparator<T> extends Comparator<T> {
		/**
		 * Enables printing the compare calls to System.out.
		 *
		 * @param prefix the prefix for each line.
		 */
		public void enablePrinting(String prefix);
	}

	/**
	 * Get a comparator that allows printing calls. Useful for debugging.
	 *
	 * @param <T>        the type of object to be compared
	 * @param comparator the base comparator.
	 * @return the printing comparator
	 */
	public static <T> IPrintingComparator<T> printingComparator(Comparator<T> comparator) {
		return new IPrintingComparator<T>() {
			// null means printing is off; enablePrinting(null) turns it off again.
			String prefix = null;

			@Override
			public int compare(T arg0, T arg1) {
				int comparisonResult = comparator.compare(arg0, arg1);
				if (prefix != null) {
					String relation = (comparisonResult < 0 ? "<" : (comparisonResult == 0 ? "=" : ">"));
					// Only the sign of the result is shown. Arguments are printed with toString,
					// so null arguments throw here while printing is on.
					System.out.println(prefix + " [" + arg0.toString() + "] " + relation + " [" + arg1.toString() + "]");
				}
				return comparisonResult;
			}

			@Override
			public void enablePrinting(String prefix) {
				this.prefix = prefix;
			}
		};
	}
}
