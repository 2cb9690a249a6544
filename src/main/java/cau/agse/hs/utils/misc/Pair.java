package cau.agse.hs.utils.misc;

import cau.agse.hs.utils.comparisons.ChainComparator;

import java.util.Comparator;
import java.util.Objects;

/** A tuple that consists of two elements: A first element, denoted with
 * variable {@link #first} and an optional second element denoted with
 * variable {@link #second}. */
public class Pair<T1,T2> {
	/**
	 * The fields are public and mutable. Changing them while the pair is a hash key changes its
	 * hashCode.
	 */
	public T1 first;
	public T2 second;
	
	/** Constructs a pair that holds objects {@code first} and {@code second} */
	public Pair(T1 first, T2 second) {
		this.first = first;
		this.second = second;
	}
	
	/** Provides a fast constructor of the class.
	 * @see {@link #Pair(Object, Object)} */
	public static <S1,S2> Pair<S1,S2> makePair(S1 first, S2 second) {
		return new Pair<>(first, second);
	}
	
	/** Creates a pair of two null elements.
     * @see {@link #Pair(Object, Object)}
     * @see {@link #makePair(Object, Object)}
     */
	public static <S1,S2> Pair<S1,S2> makePair() {
		return new Pair<>(null,null);
	}
	
	/** @see {@link #first} */
	public T1 getFirst() {
	    return first;
	}
	
	/** @see {@link #second} */
    public T2 getSecond() {
        return second;
    }

	@Override
	public int hashCode() {
		// A null element hashes to 0. The sum gives (a,b) and (b,a) the same hash.
		return Objects.hashCode(getFirst())+Objects.hashCode(getSecond());
	}
	@Override
	public boolean equals(Object compareto) {
	    if (this == compareto) {
	    	return true;
	    }
	    if (compareto == null || !(compareto instanceof Pair<?,?>)) {
	    	return false;
		}
		Pair<?,?> comparePair = (Pair<?,?>) compareto;
		// The element classes must match exactly, so a subclass instance never equals a superclass
		// instance here. A null element equals only a null element.
		return Objects.equals(classOf(comparePair.first), classOf(this.first)) && Objects.equals(classOf(comparePair.second), classOf(this.second)) &&
			   Objects.equals(comparePair.first, this.first) && Objects.equals(comparePair.second, this.second);
	}

	private static Class<?> classOf(Object element) {
		return element == null ? null : element.getClass();
	}
	
	private static <T extends Comparable<T>,S> Comparator<Pair<?extends T,?extends S>> compareByFirst() {
		return (o1,o2) -> o1.first.compareTo(o2.first);
	}
	private static <T,S extends Comparable<S>> Comparator<Pair<?extends T,?extends S>> compareBySecond() {
		return (o1,o2) -> o1.second.compareTo(o2.second);
	}
	
	private static <T extends Comparable<T>,S extends Comparable<S>> Comparator<Pair<T,S>> compareFirstThenSecond() {
		return new ChainComparator<>(Pair.<T,S>compareByFirst(),Pair.<T,S>compareBySecond());
	}
	private static <T extends Comparable<T>,S extends Comparable<S>> Comparator<Pair<T,S>> compareSecondThenFirst() {
		return new ChainComparator<>(Pair.<T,S>compareBySecond(),Pair.<T,S>compareByFirst());
	}
	
	private static <T2 extends T,S2 extends S,T extends Comparable<T>,S extends Comparable<S>> Comparator<Pair<T2,S2>> internalAutoCompareSecondThenFirst() {
		Comparator<Pair<T,S>> genericComparator = compareSecondThenFirst();
		return getSubclassComparator(genericComparator);
	}
	private static <T2 extends T,S2 extends S,T extends Comparable<T>,S extends Comparable<S>> Comparator<Pair<T2,S2>> internalAutoCompareFirstThenSecond() {
		Comparator<Pair<T,S>> genericComparator = compareFirstThenSecond();
		return getSubclassComparator(genericComparator);
	}
	
	private static <T2 extends T,S2 extends S,T extends Comparable<T>,S extends Comparable<S>> Comparator<Pair<T2,S2>> getSubclassComparator(Comparator<Pair<T,S>> originalComparator) {
		// The elements are copied into plain Pairs so a comparator typed on the bound types T and
		// S can compare pairs whose parameters are subtypes of them.
		return (o1,o2) -> originalComparator.compare(new Pair<T,S>(o1.first, o1.second),new Pair<T,S>(o2.first, o2.second));
	}
	private static <P extends Pair<T1,T2>,T1,T2> Comparator<P> getSubclassOfPairComparator(Comparator<Pair<T1,T2>> comp) {
		return (o1,o2) -> comp.compare(o1,o2);
	}
	
	@SuppressWarnings("unchecked")
	/** This hideous typesafe construct looks better
	 * in BFSTreeEdge:
	 * <BR/> 
	 * <BR/>
	 * {@code  
	 * int compareTo(Object o) {
	 * ((Comparator<BFSTreeEdge<T>>)(Object)Pair.getComparatorSecondFirst()).compare(this, (BFSTreeEdge<T>)o)
	 * }
	 * }
	 */
	public static <P extends Pair<T2,S2>,T2 extends T,S2 extends S,T extends Comparable<T>,S extends Comparable<S>> Comparator<P> getComparatorSecondFirst() {
	    // This orders by second element first and uses the first element only to break ties.
	    Comparator<Pair<T2,S2>> comparator2 = internalAutoCompareSecondThenFirst();
	    return getSubclassOfPairComparator(comparator2);
	}

	@SuppressWarnings("unchecked")
	/** @see {@link #getComparatorSecondFirst()} */
	public static <P extends Pair<T2,S2>,T2 extends T,S2 extends S,T extends Comparable<T>,S extends Comparable<S>> Comparator<P> getComparatorFirstSecond() {
		Comparator<Pair<T2,S2>> comparator2 = internalAutoCompareFirstThenSecond();
        return getSubclassOfPairComparator(comparator2);
	}

	@Override
	public String toString() {
		return getFirst()+" -> "+getSecond();
	}
}
