package cau.agse.hs.utils.lists.split;

import java.util.function.Function;

/** Used by {@link SplitLists#split(Iterator, ListPredicate)} to split an iterator's contents
 * into several lists where each list fulfills certain criteria tested by this predicate object. */
public interface ListPredicate<T> {
    
    /** Called on a {@link ListPredicate} object when it is decided 
     * to add the given element to the output list. */
    public void add(T newListElement);
    
    /** Determines if given element may be added to current list or a new list has to be started from now on.
     * Should only return true on constant input if in between {@link #add(Object)} was called with different elements. */
    public boolean acceptable(T newListElement);
    
    /** Called on a {@link ListPredicate} object to reset/reinitialize it for a new list. */
    public void reset();
    
    /** This predicate stops filling a list if the capacity is exceeded. 
     * Calling {@code acceptable(p)} takes the costs of all added elements plus {@code p}'s costs into account.
     * @param costFunction Function that assigns constant costs to objects of type {@code T}
     * @param capacity Maximum total cost that a list may have.
     * @return A {@link ListPredicate} that aims at a maximal capacity b, returning <i>false</i> for {@link #acceptable(Object)}
     * 		if a capacity of b would be exceeded.
     */
    public static <T> ListPredicate<T> capacityBound(Function<T,Long> costFunction, long capacity) {
		// Each call returns a new instance with its own running total.
		return new ListPredicate<T>() {
			long sumSoFar = 0;
			
			@Override
		    public void add(T newListElement) {
		    	sumSoFar += costFunction.apply(newListElement);
		    };

		    /** @see {@link ListPredicate#capacityBound(Function, long)} */
			@Override
			public boolean acceptable(T p) {
				// Example: with capacity 10 and 7 already added, an element costing 3 gives 10 <=
				// 10 and is accepted, but one costing 4 is rejected. An element costing more than
				// capacity is never acceptable, even right after reset.
				return sumSoFar + costFunction.apply(p) <= capacity;
			}

			/** @see {@link ListPredicate#capacityBound(Function, long)} */
			@Override
			public void reset() {
				// Only the running sum is state, so clearing it starts an empty list.
				sumSoFar = 0;
			}
		};
	}
}
