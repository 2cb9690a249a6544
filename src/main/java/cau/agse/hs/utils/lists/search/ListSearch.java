package cau.agse.hs.utils.lists.search;

import cau.agse.hs.utils.comparisons.ComparatorTools;
import cau.agse.hs.utils.lists.iterators.PeekIterator;
import cau.agse.hs.utils.lists.misc.ListTools;
import cau.agse.hs.utils.misc.Pair;

import java.io.PrintStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

public class ListSearch {

	/**
	 * Unless handled by the caller, both lists are sorted in place. Returns set1's elements that
	 * have no comparator-equivalent in set2.
	 */
	public static <T> List<T> notInOtherList(List<T> set1, List<T> set2, Comparator<T> comp){
		List<T> onlyInSet1 = ListTools.ofM();
		findCopies(set1, set2, null, null, onlyInSet1, comp, false);
		return onlyInSet1;
	}


	public static <T> int findCopies(List<T> objectsLookingForMatch, List<T> possibleMatchesPool,
			List<T> objectsForWhichWeFoundMatches,
			List<T> matchesFoundInPool,
			List<T> objectsForWhichWeFoundNoMatches,
			Comparator<T> comp,
			boolean presorted){
		return findCopies(objectsLookingForMatch, possibleMatchesPool, objectsForWhichWeFoundMatches, matchesFoundInPool, objectsForWhichWeFoundNoMatches, null, comp, presorted);
	}
	/**
	 * Search the list "objectsLookingForMatch" for matches in possibleMatchesPool.
	 * If there is a match, add them to objectsForWhichWeFoundMatches and matchesFoundInPool, respectively.
	 * If not, add them to objectsForWhichWeFoundNoMatches.
	 * Pool elements that matched nothing are added to unusedObjectsFromPool.
	 * Matches are determined by the Comparator.
	 * @return always 0
	 */
	public static <T> int findCopies(List<T> objectsLookingForMatch, List<T> possibleMatchesPool,
			List<T> objectsForWhichWeFoundMatches,
			List<T> matchesFoundInPool,
			List<T> objectsForWhichWeFoundNoMatches,
			List<T> unusedObjectsFromPool,
			Comparator<T> comp,
			boolean presorted) {

		if(!presorted){
			Collections.sort(objectsLookingForMatch,comp);
			Collections.sort(possibleMatchesPool, comp);
		}

		int numberAdded = 0;
		PeekIterator<T> lookingForMatchIterator = new PeekIterator<>(objectsLookingForMatch.listIterator());
		PeekIterator<T> possibleMatchesIterator = new PeekIterator<>(possibleMatchesPool.listIterator());
		
		// Records whether the pool element currently peeked has matched at least once, so it is
		// not reported as unused when the walk moves past it.
		boolean currentPossibleMatchPeekUsed = false;
		while(lookingForMatchIterator.hasNext() && possibleMatchesIterator.hasNext()){
			int compareResult = comp.compare(lookingForMatchIterator.peek(), (possibleMatchesIterator.peek()));
			if(compareResult == 0)	{
				//match!
				if(objectsForWhichWeFoundMatches != null){
					objectsForWhichWeFoundMatches.add(lookingForMatchIterator.peek());
				}
				if(matchesFoundInPool != null){
					matchesFoundInPool.add(possibleMatchesIterator.peek());
				}
				lookingForMatchIterator.next();
				currentPossibleMatchPeekUsed = true;
			}
			else if(compareResult > 0){
				//our current possible match is too small
				if(!currentPossibleMatchPeekUsed && unusedObjectsFromPool != null){
					unusedObjectsFromPool.add(possibleMatchesIterator.peek());
				}
				possibleMatchesIterator.next();
				currentPossibleMatchPeekUsed = false;
			}
			else if(compareResult < 0){
				//current element in list we're looking for a match for is too small
				if(objectsForWhichWeFoundNoMatches != null){
					objectsForWhichWeFoundNoMatches.add(lookingForMatchIterator.peek());
				}
				lookingForMatchIterator.next();
			}
		}
		//add any remaining objects we're looking for matches for to the list of objects without a match
		if(objectsForWhichWeFoundNoMatches != null){
			// forEachRemaining goes through hasNext/next, so an already peeked element is
			// included.
			lookingForMatchIterator.forEachRemaining(objectsForWhichWeFoundNoMatches::add);
		}
		//add any remaining objects in the pool to the list of objects not used
		if(unusedObjectsFromPool != null){
			// A pool element that matched and is still peeked must be skipped here, or it would be
			// reported as unused.
			if(currentPossibleMatchPeekUsed && possibleMatchesIterator.hasNext()){
				possibleMatchesIterator.next();
				currentPossibleMatchPeekUsed = false;
			}
			possibleMatchesIterator.forEachRemaining(unusedObjectsFromPool::add);
		}
		return numberAdded;
	}
	
	/**
	 * Sorts two Lists, finds pairs of equivalent elements and calls the given function on them, IN THE ORDER OF IMPORTANCE 
	 * (first the Item which looks for matches, then the matching item in the pool). Returns the list of objects which found no match in the pool.
	 */
	public static <T> List<T> performFunctionToEquivalentValues(List<T> items, List<T> pool, Comparator<T> comparator, Consumer<Pair<T,T>> function){
		List<T> objectsLookingForMatch = items;	
		List<T> possibleMatchesPool = pool;
		List<T> objectsForWhichWeFoundMatches = ListTools.ofM();
		List<T> matchesFoundInPool = ListTools.ofM();
		List<T> objectsForWhichWeFoundNoMatches = ListTools.ofM();
		List<T> objectsFromPoolWeDidNotUse = null;
		boolean presorted = false;
		findCopies(objectsLookingForMatch, possibleMatchesPool, objectsForWhichWeFoundMatches, matchesFoundInPool, objectsForWhichWeFoundNoMatches, objectsFromPoolWeDidNotUse, comparator, presorted);
		// Consistency guards on the result of findCopies.
		if(objectsForWhichWeFoundMatches.size() != matchesFoundInPool.size()){
			throw new IllegalStateException("This should not happen: Unequal List sizes.");
		}
		for(int i = 0; i < objectsForWhichWeFoundMatches.size(); i++){
			T objectThatLookedForAMatch = objectsForWhichWeFoundMatches.get(i);
			T matchThatWeFound = matchesFoundInPool.get(i);
			if(comparator.compare(objectThatLookedForAMatch, matchThatWeFound) != 0){
				throw new IllegalStateException("This should not happen: Non-equivalent elements found.");
			}
			function.accept(Pair.makePair(objectThatLookedForAMatch, matchThatWeFound));
		}
		return objectsForWhichWeFoundNoMatches;
	}
	

	
	public static <T,S extends Comparable<S>> Pair<S,S> getMinMaxAttribute(Iterable<T> elements, Function<T,S> attribute){
		return getMinMaxAttribute(elements, attribute, ComparatorTools.getComparator());
		
	}
	public static <T,S> Pair<S,S> getMinMaxAttribute(Iterable<T> elements, Function<T,S> attribute, Comparator<S> partialComparator){
		return getMinMaxAttributesAndElements(elements, attribute, partialComparator).first;
	}
	public static <T,S extends Comparable<S>> Pair<T,T> getMinMaxElements(Iterable<T> elements, Function<T,S> attribute){
		return getMinMaxElements(elements, attribute, ComparatorTools.getComparator());
	}
	public static <T,S> Pair<T,T> getMinMaxElements(Iterable<T> elements, Function<T,S> attribute, Comparator<S> partialComparator){
		return getMinMaxAttributesAndElements(elements, attribute, partialComparator).second;
	}
	
	public static <T,S extends Comparable<S>> Pair<Pair<S,S>, Pair<T,T>> getMinMaxAttributesAndElements(Iterable<T> elements, Function<T,S> attribute){
		return getMinMaxAttributesAndElements(elements, attribute, ComparatorTools.getComparator());
	}
	/**
	 * Returns the lowest and highest value of an attribute of all elements, and the elements that have these values as attributes.
	 * I.e., min and max of the Elements correspond to min and max with regards to the attribute.
	 */
	public static <T,S> Pair<Pair<S,S>, Pair<T,T>> getMinMaxAttributesAndElements(Iterable<T> elements, Function<T,S> attribute, Comparator<S> partialComparator){
		Pair<S,S> result = Pair.makePair();
		Pair<T,T> extremeElements = Pair.makePair();
		for(T e : elements){
			S value = attribute.apply(e);
			// Elements whose attribute is null are ignored. If all are null, both pairs are
			// returned as Pair.makePair() created them.
			if(value == null){
				continue;
			}
			// Strict comparisons keep the first element seen on ties: values 3,1,3 give min 1 and
			// max 3 from the first element.
			if(result.first == null || partialComparator.compare(result.first,value) > 0){
				result.first = value;
				extremeElements.first = e;
			}
			if(result.second == null || partialComparator.compare(result.second,value) < 0){
				result.second = value;
				extremeElements.second = e;
			}
		}
		return new Pair<Pair<S,S>, Pair<T,T>>(result, extremeElements);
	}
	
	/**
	 * Yields a predicate which, given an object O, succeeds if that object
	 * has an equivalent element in theList (equivalent if the
	 * Comparator yields 0)
	 */

	public static <T> Predicate<T> getContainedInListPredicate(List<T> theList, Comparator<T> c){
		// Sorting a copy leaves theList in its order and makes later changes to it invisible to
		// the predicate. binarySearch needs the list sorted by the same comparator c.
		List<T> sortedCopy = ListTools.ofM(theList);
		Collections.sort(sortedCopy, c);
		return new Predicate<T>() {

			@Override
			public boolean test(T arg0) {
				return Collections.binarySearch(sortedCopy, arg0, c) >= 0;
			}
		};
	}
	/**
	 * Returns true iff both iterators contain equals() objects in the same order.
	 */
	public static boolean iteratorsIdentical(Iterator<?> itA, Iterator<?> itB){
		while(itA.hasNext() && itB.hasNext()){
			Object a = itA.next();
			Object b = itB.next();
			if(!a.equals(b)){
				return false;
			}
		}
		// Leftover elements on one side mean different lengths, even when one is a prefix of the
		// other.
		if(itA.hasNext() || itB.hasNext()){
			return false;
		}
		return true;
	}
	/**
	 * Both lists are sorted in place by the comparison.
	 */
	public static <T> void printSymmetricDifference(List<T> listA, List<T> listB, Comparator<T> comp, String labelA, String labelB, PrintStream printer){
		List<T> onlyInAList = ListTools.ofM();
		List<T> onlyInBList = ListTools.ofM();
		List<T> inBothLists = ListTools.ofM();
		symmetricDifference(listA, listB, onlyInAList, onlyInBList, inBothLists, comp);
		printer.println("Elements in both " + labelA + " and " + labelB + " (" + inBothLists.size() + " many):");
		inBothLists.forEach(printer::println);
		printer.println();
		printer.println("Elements only in " + labelA + " (" + onlyInAList.size() + " many):");
		onlyInAList.forEach(printer::println);
		printer.println();
		printer.println("Elements only in " + labelB + " (" + onlyInBList.size() + " many):");
		onlyInBList.forEach(printer::println);
	}
	public static <T> void symmetricDifference(List<T> listA, List<T> listB, List<T> onlyInAList, List<T> onlyInBList, List<T> inBothLists, Comparator<T> comp){
		// Elements in both are taken from listA. All duplicates in A that match one element of B
		// count as in both.
		findCopies(listA, listB, inBothLists, null, onlyInAList, onlyInBList, comp, false);
	}
}
