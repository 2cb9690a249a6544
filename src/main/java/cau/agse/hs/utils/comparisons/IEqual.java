package cau.agse.hs.utils.comparisons;

/**
 * An equality test between two objects of the same type.
 *
 * @param <T> the type of the objects to test
 */
public interface IEqual<T> {
	/**
	 * Tests two objects for equality.
	 *
	 * @param obj1 the first object
	 * @param obj2 the second object
	 * @return true iff both objects are considered equal.
	 */
	public boolean equal(T obj1, T obj2);
}
