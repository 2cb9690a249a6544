package cau.agse.hs.utils.comparisons;

import java.util.Comparator;

/**
 * A Comparator, combining a list of comparators. The first comparator is used
 * to compare the given elements. If the output of this first comparator is 0,
 * the second comparator is used and so on.
 *
 * @param <T> the type of the objects to be compared
 */
public class ChainComparator<T> implements Comparator<T> {

	/// the underlying comparator realizing the chain comparison
	Comparator<T> comparator = null;

	/**
	 * Private default constructor.
	 */
	private ChainComparator() {
	}

	/**
	 * Constructs a {@link ChainComparator} comparing the given comparators in this
	 * order.
	 *
	 * @param comparators the comparators to chain
	 */
	@SafeVarargs
	public ChainComparator(Comparator<? super T>... comparators) {
		this();
		for (Comparator<? super T> comp : comparators) {
			addComparator(comp);
		}
	}

	/**
	 * Adds another comparator to this {@link ChainComparator}. The given
	 * comparators would be considered having less priority than all comparators
	 * added before.
	 *
	 * @param comp the comparator to add.
	 * @return this comparator.
	 */
	public final ChainComparator<T> addComparator(Comparator<? super T> comp) {
		// The first comparator is only wrapped to fit Comparator<T>. Later ones go through
		// thenComparing, which consults them only when all earlier ones returned 0.
		comparator = (comparator == null) ? ComparatorTools.castComparator(comp) : comparator.thenComparing(comp);
		return this;
	}

	@Override
	public int compare(T object1, T object2) {
		// With no comparators given, the field is still null and this throws NullPointerException.
		return comparator.compare(object1, object2);
	}

}
