/*
 * Static helpers that build, filter, transform and combine lists. Every ofM variant returns a new
 * ArrayList, so callers can change the result without touching the input list objects, although
 * the elements themselves are shared. The equivalence-class reduction sorts a copy, splits it
 * through SplitLists with a ListPredicate built from the comparator, and keeps the first element
 * of each group.
 */
package cau.agse.hs.utils.lists.misc;

import cau.agse.hs.utils.comparisons.ComparatorTools;
import cau.agse.hs.utils.lists.split.FunctionValueSeparation;
import cau.agse.hs.utils.lists.split.ListPredicate;
import cau.agse.hs.utils.lists.split.SplitLists;
import cau.agse.hs.utils.misc.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ListTools {
	public static <S,T> List<Pair<S,T>> listFromMap(Map<S,T> map){
		List<Pair<S,T>> list = ofM();
		// Pairs come in the map's key iteration order, and each value is fetched by a second
		// lookup.
		map.keySet().forEach(e -> {
			list.add(new Pair<S,T>(e,map.get(e)));
		});
		return list;
	}
	public static <T> List<T> listFromIterator(Iterable<T> list){
		return listFromIterator(list.iterator());
	}

	public static <T> List<T> filteredList(Iterable<T> list, Predicate<? super T> filter){
		List<T> resultList = ofM();
		for(T element : list){
			// A null filter keeps every element, so the result is then a plain copy.
			if(filter == null || filter.test(element)){
				resultList.add(element);
			}
		}
		return resultList;
	}
	/**
	 * Takes every element in source, and applies transformation to it. 
	 * Collects all the resulting values into a list, and returns it.
	 * Keeps the order of the list.
	 */
	public static <T,S> List<S> map(List<T> source, Function<T,S> transformation){
		return source.stream().map(transformation).collect(Collectors.toList());
	}
	
	/**
	 * Given a set of elements in an Iterator, reduces it such that it only contains one representative per class
	 * of equivalence with regards to the Comparator.
	 * The resulting entries are ordered by the Comparator.
	 */
	public static <T> List<T> onePerEQClass(Iterator<T> objects, Comparator<T> comparator){
		List<T> sortedList = ListTools.ofM(objects);
		// Sorting puts comparator-equal elements next to each other before the split.
		sortedList.sort(comparator);
		ListPredicate<T> equivalenceFilter = FunctionValueSeparation.separationFilter(ComparatorTools.getEqual(comparator));
		return onePerFilterClass(sortedList.iterator(), equivalenceFilter);
	}
	public static <T> List<T> onePerEQClass(List<T> objects, Comparator<T> comparator){
		return onePerEQClass(objects.iterator(), comparator);
	}
	public static <T> List<T> onePerFilterClass(Iterator<T> objects, ListPredicate<T> filter){
		List<T> result = ofM();
		List<List<T>> filterClasses = SplitLists.split(objects, filter, null, false);
		filterClasses.forEach(eqClass -> {
			// List.sort is stable, so in onePerEQClass the kept element is the equivalent one that
			// came first in the input.
			result.add(eqClass.get(0));
		});
		return result;
	}
		
	public static <T> List<T> ofM(){
		return new ArrayList<T>();
	}
	
	public static <T> List<T> ofM(T x){
		List<T> result = ofM();
		result.add(x);
		return result;
	}
	
	public static <T> List<T> ofM(T x, T y){
		List<T> result = ofM(x);
		result.add(y);
		return result;
	}
	public static <T> List<T> ofM(List<T> list, T element){
		// A null list counts as empty; otherwise it is copied, so the input is never modified.
		List<T> newList = list == null ? ofM() : ofM(list);
		newList.add(element);
		return newList;
	}
	public static <T> List<T> ofM(List<T> list1, List<T> list2){
		// A null list on either side counts as empty.
		List<T> newList = list1 == null ? ofM() : ofM(list1);
		if(list2 != null){
			newList.addAll(list2);
		}
		return newList;
	}
	public static <T> List<T> ofM(List<T> list1, List<T> list2, Comparator<T> comp){
		List<T> newList = list1 == null ? ofM() : ofM(list1);
		if(list2 != null){
			newList.addAll(list2);
		}
		// The sort is stable, so equal elements from list1 stay ahead of those from list2.
		Collections.sort(newList,comp);
		return newList;
	}
	public static <T> List<T> ofM(T[] elements){
		// Arrays.asList only wraps the array; copying through ofM keeps later changes to the
		// result away from it.
		return ofM(Arrays.asList(elements));
	}
	public static <T> List<T> ofM(Iterable<T> elements){
		return ofM(elements.iterator());
	}
	public static <T> List<T> ofM(Iterable<T> elements, Comparator<T> comp){
		List<T> result = ofM(elements);
		Collections.sort(result, comp);
		return result;
	}
	public static <T> List<T> ofM(Iterator<T> elements){
		List<T> newList = ofM();
		// This drains the iterator, so it is exhausted afterwards.
		elements.forEachRemaining(newList::add);
		return newList;
	}
	/**
	 * Concatenates the lists in the listOfLists into one big list.
	 * The resulting list is mutable.
	 */
	public static <T> List<T> ofListOfListsM(List<? extends Collection<? extends T>> listOfLists){
		List<T> newList = ofM();
		// For example, [[1,2],[3]] gives [1,2,3], and an empty outer list gives an empty list.
		listOfLists.forEach(newList::addAll);
		return newList;
	}
	public static <T> List<T> listFromIterator(Iterator<T> list){
		List<T> resultList = ofM();
		list.forEachRemaining(resultList::add);
		return resultList;
	}
	/**
	 * Visits each pair of distinct positions once, with i before j: [a,b,c] gives (a,b), (a,c),
	 * (b,c), and a list of fewer than two elements gives no calls.
	 */
	public static <T> void forAllPairs(List<T> list, BiConsumer<T, T> operation){
		for(int i = 0; i < list.size(); i++){
			for(int j = i+1; j < list.size(); j++){
				operation.accept(list.get(i), list.get(j));
			}
		}
	}
	/**
	 * Full cross product with list1 as the outer loop: [a,b] with [x] gives (a,x) then (b,x).
	 */
	public static <T> void forAllPairs(List<T> list1, List<T> list2, BiConsumer<T,T> operation){
		for(int i = 0; i < list1.size(); i++){
			for(int j = 0; j < list2.size(); j++){
				operation.accept(list1.get(i), list2.get(j));			
			}
		}
	}
}
