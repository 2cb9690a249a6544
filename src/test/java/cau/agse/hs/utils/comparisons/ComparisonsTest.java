/*
 * Exercises the comparator helpers: caches that spare their base comparator repeated and reversed
 * pairs, tools that derive, chain and print comparators, and an index comparator whose cache is
 * filled up front in parallel. Base comparators count their calls in an AtomicInteger, so each
 * test can tell a cached answer from a real comparison.
 */
package cau.agse.hs.utils.comparisons;

import static cau.agse.hs.utils.TestSupport.capture;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cau.agse.hs.utils.concurrency.Threading;
import cau.agse.hs.utils.misc.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ComparisonsTest {

	@Test
	void cachedComparatorsAnswerRepeatedAndReversedPairsFromTheirCache() {
		// The single-threaded and the concurrent cache must give the same answers, so the same
		// checks run for each.
		for (boolean concurrent : new boolean[] { false, true }) {
			AtomicInteger calls = new AtomicInteger();
			Comparator<Integer> base = (a, b) -> {
				calls.incrementAndGet();
				return Integer.compare(a, b);
			};
			Comparator<Integer> cached = concurrent ? new ConcurrentCachedComparator<>(base)
					: new CachedComparator<>(base);
			assertEquals(-1, cached.compare(1, 2));
			assertEquals(-1, cached.compare(1, 2));
			assertEquals(1, cached.compare(2, 1));
			// The first call computes -1. The repeat and the reversed pair (2,1) both come from
			// the cache, the reversed one as 1, so the base runs only once.
			assertEquals(1, calls.get());
		}
		Comparator<Integer> shared = new ConcurrentCachedComparator<>(Integer::compare);
		shared.compare(1, 2);
		// symmetricComparisonsAvoided is a static counter shared by every cached comparator, so
		// its value is read first and only the difference is checked.
		int avoided = AbstractCachedComparator.symmetricComparisonsAvoided;
		// Four threads each ask the reversed pair 100000 times, and the assertion expects all 4 ×
		// 100000 = 400000 avoided comparisons counted, with none lost between threads.
		Threading.runParallel(0, 4, thread -> {
			for (int i = 0; i < 100000; i++) {
				shared.compare(2, 1);
			}
		}, 4);
		assertEquals(avoided + 400000, AbstractCachedComparator.symmetricComparisonsAvoided);
	}

	@Test
	void comparatorToolsAndPairBuildComparators() throws Exception {
		Comparator<String> natural = ComparatorTools.getComparator();
		assertTrue(natural.compare("a", "b") < 0);
		assertTrue(ComparatorTools.getEqual(natural).equal("a", "a"));
		assertFalse(ComparatorTools.getEqual(natural).equal("a", "b"));
		// castComparator turns a comparator of Object into one of Integer. Compared as text, "10"
		// sorts before "9" because '1' < '9'.
		Comparator<Integer> asText = ComparatorTools.castComparator((Object a, Object b) -> a.toString().compareTo(b.toString()));
		assertTrue(asText.compare(10, 9) < 0);
		Comparator<String> byLength = ComparatorTools.compareByFunction(String::length);
		assertTrue(byLength.compare("zz", "aaa") < 0);
		// A map serves as the key function: x maps to 2 and y to 1, so x sorts after y.
		assertTrue(ComparatorTools.compareByFunction(Map.of("x", 2, "y", 1)).compare("x", "y") > 0);

		List<String> words = new ArrayList<>(List.of("bb", "a", "ab", "c"));
		// Length decides first and natural order only breaks ties, so a and c (length 1) come
		// before ab and bb.
		words.sort(new ChainComparator<>(byLength, natural));
		assertEquals(List.of("a", "c", "ab", "bb"), words);

		List<Pair<String, Integer>> pairs = new ArrayList<>(
				List.of(Pair.makePair("b", 1), Pair.makePair("a", 2), Pair.makePair("a", 1)));
		pairs.sort(Pair.getComparatorFirstSecond());
		assertEquals(List.of(Pair.makePair("a", 1), Pair.makePair("a", 2), Pair.makePair("b", 1)), pairs);
		// Sorting by second and then by first puts both pairs with second 1 before the pair with
		// 2, and orders those two as a, then b.
		pairs.sort(Pair.getComparatorSecondFirst());
		assertEquals(List.of(Pair.makePair("a", 1), Pair.makePair("b", 1), Pair.makePair("a", 2)), pairs);

		ComparatorTools.IPrintingComparator<String> printing = ComparatorTools.printingComparator(natural);
		// Printing starts disabled, so nothing appears until enablePrinting sets the prefix.
		assertEquals("", capture(() -> printing.compare("a", "b")));
		printing.enablePrinting("cmp");
		assertEquals("cmp [b] > [a]\n", capture(() -> printing.compare("b", "a")));
	}

	@Test
	void cachedIndexComparatorFillsItsCacheInParallel() {
		List<String> candidates = List.of("ccc", "a", "bb", "dddd");
		AtomicInteger calls = new AtomicInteger();
		Comparator<String> byLength = (a, b) -> {
			calls.incrementAndGet();
			return Integer.compare(a.length(), b.length());
		};
		// All 10 base calls are made while the comparator is built over 2 threads, before any
		// sort. The sort below adds none.
		Comparator<Integer> indices = ComparatorTools.getCachedIndexComparator(candidates, byLength, true, 2);
		assertEquals(10, calls.get());
		List<Integer> order = new ArrayList<>(List.of(0, 1, 2, 3));
		order.sort(indices);
		// Indices sort by the length of the string they point to: 1 (a), 2 (bb), 0 (ccc), 3
		// (dddd).
		assertEquals(List.of(1, 2, 0, 3), order);
		assertEquals(10, calls.get());
		// An exception thrown by the comparator while the cache is filled in parallel reaches the
		// caller with its own type.
		assertThrows(IllegalStateException.class, () -> ComparatorTools.getCachedIndexComparator(candidates, (a, b) -> {
			throw new IllegalStateException("no order");
		}, true, 2));
	}
}
