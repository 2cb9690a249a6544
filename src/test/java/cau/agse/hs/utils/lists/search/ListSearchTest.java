/*
 * Tests ListSearch on small integer and string lists, with comparators deciding which elements
 * count as equal. The list helper gives each case a mutable ArrayList, since some methods fill
 * lists passed in as outputs.
 */
package cau.agse.hs.utils.lists.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cau.agse.hs.utils.misc.Pair;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListSearchTest {
	private final Comparator<Integer> natural = Comparator.naturalOrder();

	private static List<Integer> list(Integer... elements) {
		return new ArrayList<>(List.of(elements));
	}

	@Test
	void listSearchFindsMatchesDifferencesAndExtremes() {
		// Elements of the first list that are missing from the second come back in ascending
		// order, so 4 and 1 are returned as 1, 4.
		assertEquals(List.of(1, 4), ListSearch.notInOtherList(list(4, 2, 1, 3), list(3, 2, 5), natural));
		List<Integer> onlyA = list(), onlyB = list(), both = list();
		// The three output lists are filled: 1 only in the first, 4 only in the second, and 2 and
		// 3 in both, each list ascending.
		ListSearch.symmetricDifference(list(3, 1, 2), list(2, 4, 3), onlyA, onlyB, both, natural);
		assertEquals(List.of(List.of(1), List.of(4), List.of(2, 3)), List.of(onlyA, onlyB, both));
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		ListSearch.printSymmetricDifference(list(1, 2), list(2, 3), natural, "A", "B", new PrintStream(printed, true));
		// The shared elements print first, then each side's own, with a count in every heading.
		assertEquals("Elements in both A and B (1 many):\n2\n\nElements only in A (1 many):\n1\n\n"
				+ "Elements only in B (1 many):\n3\n", printed.toString());

		List<Pair<Integer, Integer>> matched = new ArrayList<>();
		Comparator<Integer> byTens = Comparator.comparing(x -> x / 10);
		// Values are equivalent when their tens match. The pairs 10~11 and 30~31 go to the action
		// in ascending order, and 21, which has no partner, is returned.
		assertEquals(List.of(21), ListSearch.performFunctionToEquivalentValues(list(30, 21, 10), list(31, 11), byTens, matched::add));
		assertEquals(List.of(Pair.makePair(10, 11), Pair.makePair(30, 31)), matched);

		List<String> words = List.of("bb", "a", "ccc", "dd");
		// Lengths range from 1 to 3, and the elements holding these extremes are a and ccc.
		assertEquals(Pair.makePair(1, 3), ListSearch.getMinMaxAttribute(words, String::length));
		assertEquals(Pair.makePair("a", "ccc"), ListSearch.getMinMaxElements(words, String::length));
		// When elements tie, as bb and dd both have length 2, the first one is returned for both
		// ends.
		assertEquals(Pair.makePair("bb", "bb"), ListSearch.getMinMaxElements(List.of("bb", "dd"), String::length));
		assertTrue(ListSearch.getContainedInListPredicate(List.of(3, 1, 2), natural).test(2));
		assertFalse(ListSearch.getContainedInListPredicate(List.of(3, 1, 2), natural).test(5));
		// Iterators are identical only when they have the same elements and the same length.
		assertTrue(ListSearch.iteratorsIdentical(List.of(1, 2).iterator(), List.of(1, 2).iterator()));
		assertFalse(ListSearch.iteratorsIdentical(List.of(1, 2).iterator(), List.of(1).iterator()));
		assertFalse(ListSearch.iteratorsIdentical(List.of(1, 2).iterator(), List.of(1, 3).iterator()));
	}

	@Test
	void findCopiesMatchesDuplicatesAndReportsUnusedPoolElements() {
		List<Integer> matched = list(), matches = list(), noMatch = list(), unused = list();
		// Both 2s in the input match the single 2 in the pool. 5 has no match. The pool elements
		// 1, 4 and 9 are never used and come back ascending.
		ListSearch.findCopies(list(5, 2, 7, 2), list(9, 2, 4, 7, 1), matched, matches, noMatch, unused, natural, false);
		assertEquals(List.of(2, 2, 7), matched);
		assertEquals(List.of(2, 2, 7), matches);
		assertEquals(List.of(5), noMatch);
		assertEquals(List.of(1, 4, 9), unused);
	}
}
