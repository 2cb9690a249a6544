package cau.agse.hs.utils.lists.split;

import cau.agse.hs.utils.comparisons.IEqual;

import java.util.function.Function;

/** List predicate that decides if an element of type {@code T} is acceptable for
 * a certain list. For that, a value of type {@code U} is
 * extracted from each list element, and these values must be equal to make an
 * element acceptable (as decided by a user-defined comparison).
 */
public class FunctionValueSeparation<T,U> implements ListPredicate<T>{
	
	/** Creates a simple predicate that only returns true if the elements are
	 * equal to those passed to add previously, according to a {@link IEqual} 
	 * equality comparison.
	 * @param <U> Any type for the comparison.
	 * @param equalComparison The used {@link IEqual} equality predicate
	 * @return The new predicate object.
	 */
	public static <U> FunctionValueSeparation<U, U> separationFilter(IEqual<U> equalComparison) {
	    // The identity function makes each element its own compared value, which is why T and U
	    // are the same type here.
	    return new FunctionValueSeparation<U,U>(elem -> elem, equalComparison);
    }
    
	@Override
	public void add(T element) {
        // Only the most recently added value is kept, so acceptable compares against the last
        // element added, not the first element of the list.
        lastAttribute = function.apply(element);
        hasLastAttribute = true;
    }

	private final Function<T,U> function;
    private final IEqual<U> valuesEqual;
    private boolean hasLastAttribute;
    private U lastAttribute;
    
    /** Creates a new predicate.
     * @param function A function that extracts an arbitrary value of type
     * 		{@code U} from an element
     * @param valuesEqual A user-defined {@link IEqual} equality comparison 
     * 		that decides if two arbitrary values of type {@code U} are equal.
     */
    public FunctionValueSeparation(Function<T, U> function, IEqual<U> valuesEqual) {
		this.function = function;
		this.valuesEqual = valuesEqual;
		// A new instance starts with no previous element, so its first element is always
		// acceptable.
		this.reset();
	}
	
    /** True, if there is no previous element or the current element produces a value 
     * that is equal to that of the previously added element (as decided by {@link #valuesEqual}),
     * otherwise false. */
    @Override
    public boolean acceptable(T element) {
        // The flag, not a null check, marks the empty state, so null is a usable extracted value.
        // The short-circuit calls neither function nor valuesEqual before the first add.
        return !hasLastAttribute || valuesEqual.equal(function.apply(element), lastAttribute);
    }
    
    /** Reset the instance of the class to start with a fresh set of future elements. */
    @Override
    public void reset() {
        lastAttribute = null;
        hasLastAttribute = false;
    }
}
