/*
 * Checks the list-building helpers of ListTools, together with a peeking iterator, a cycling
 * iterator and a list view that forwards every call to a supplied backing list.
 */
package cau.agse.hs.utils.lists.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import cau.agse.hs.utils.lists.iterators.CircleIterator;
import cau.agse.hs.utils.lists.iterators.PeekIterator;
import cau.agse.hs.utils.misc.Pair;
import cau.agse.hs.utils.staging.ListDelegator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ListToolsTest {

	@Test
	void listToolsBuildListsAndIteratorsWrapTheirSources() {
		// The lists are merged and the result is sorted with the comparator.
		assertEquals(List.of("a", "b", "c"), ListTools.ofM(List.of("b"), List.of("c", "a"), Comparator.naturalOrder()));
		assertEquals(List.of(1, 3), ListTools.filteredList(List.of(1, 2, 3), x -> x % 2 == 1));
		assertEquals(List.of(2, 4), ListTools.map(List.of(1, 2), x -> 2 * x));
		// One element per length remains, bb rather than cc, and the result comes out ordered by
		// length.
		assertEquals(List.of("a", "bb"), ListTools.onePerEQClass(List.of("bb", "a", "cc"), Comparator.comparing(String::length)));
		assertEquals(List.of(1, 2, 3), ListTools.ofListOfListsM(List.of(List.of(1), List.of(2, 3))));
		assertEquals(List.of(Pair.makePair("k", 1)), ListTools.listFromMap(Map.of("k", 1)));
		List<String> pairs = new ArrayList<>();
		// Each unordered pair is visited once, with the earlier element first, in list order.
		ListTools.forAllPairs(List.of("a", "b", "c"), (x, y) -> pairs.add(x + y));
		assertEquals(List.of("ab", "ac", "bc"), pairs);

		PeekIterator<Integer> peek = new PeekIterator<>(List.of(1, 2).iterator());
		// peek returns the next element without consuming it.
		assertEquals(List.of(1, 1, 1, 2), List.of(peek.peek(), peek.peek(), peek.next(), peek.next()));
		assertFalse(peek.hasNext());
		CircleIterator<Integer> circle = new CircleIterator<>(List.of(1, 2));
		// After the last element, the circle starts again at the first.
		assertEquals(List.of(1, 2, 1), List.of(circle.next(), circle.next(), circle.next()));

		List<String> backing = new ArrayList<>();
		// The lambda supplies the backing list, and additions through the delegator land in it at
		// the given positions.
		ListDelegator<String> delegator = () -> backing;
		delegator.add("x");
		delegator.add(0, "w");
		assertEquals(List.of("w", "x"), backing);
		assertEquals(1, delegator.indexOf("x"));
	}
}
