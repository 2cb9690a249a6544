/*
 * Tests the counters and printers that report events, and the string, pair and type helpers.
 * Output goes to captured standard output or to byte streams, so exact text can be compared.
 */
package cau.agse.hs.utils.misc;

import static cau.agse.hs.utils.TestSupport.capture;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class MiscTest {

	@Test
	void countersAndPrintersReportEvents() throws Exception {
		BucketCounter<String> bucket = new BucketCounter<>("fruit");
		bucket.processElement("apple");
		bucket.processElement("pear", 3);
		// mapKeys makes malus count as apple, so apple reaches 2.
		bucket.mapKeys("malus", "apple");
		bucket.processElement("malus");
		assertEquals(2L, bucket.getElementCount("apple"));
		assertEquals(5L, bucket.getElementCount());
		// The statistics print the counter's name, each key with its count, and the sum.
		assertEquals("fruit\napple : 2\npear : 3\nSUM: 5\n", capture(bucket::printStatistics));

		ByteArrayOutputStream speed = new ByteArrayOutputStream();
		// With these settings, 250 events give four lines, each tagged with the event name; the
		// last reports 200 operations.
		EventSpeedPrinter speedPrinter = new EventSpeedPrinter(1, 10, 100, new PrintStream(speed, true));
		for (int i = 0; i < 250; i++) {
			speedPrinter.performOperation("tick");
		}
		List<String> lines = speed.toString().lines().toList();
		assertEquals(4, lines.size());
		assertTrue(lines.get(0).startsWith("[tick] ") && lines.get(3).contains(": 200 ops, "));

		ByteArrayOutputStream times = new ByteArrayOutputStream();
		new TimeBetweenEventsPrinter(new PrintStream(times, true), "step").println("done");
		// The line is tagged with the printer's name and a number, which is 0 for the first event.
		assertEquals("[step: 0] done\n", times.toString());
	}

	@Test
	void stringPairAndTypeHelpers() {
		assertEquals("a", StringUtils.substringBefore("abcba", "b"));
		assertEquals("a", StringUtils.substringAfter("abcba", "b"));
		assertTrue(StringUtils.startsWith("prefix", new String[] { "x", "pre" }));
		// The string is split at the first separator. Without one, the default fills the second
		// part.
		assertEquals(Pair.makePair("a", "b=c"), StringUtils.splitInTwo("a=b=c", "=", "none"));
		assertEquals(Pair.makePair("abc", "none"), StringUtils.splitInTwo("abc", "=", "none"));
		// The result is the first differing position, the shorter length when one string is a
		// prefix of the other, and -1 for equal strings.
		assertEquals(7, StringUtils.indexOfDifference("i am a machine", "i am a robot"));
		assertEquals(2, StringUtils.indexOfDifference("ab", "abxyz"));
		assertEquals(-1, StringUtils.indexOfDifference("abc", "abc"));
		// Only one leading occurrence is removed.
		assertEquals("ab", StringUtils.withoutPrefix("aab", "a"));
		assertEquals("file", StringUtils.withoutSuffix("file.txt", ".txt"));
		assertEquals("x", StringUtils.substringBetween("[", "]", "[x]"));
		// When the markers overlap, as ab and ba do in aba, no text lies between them and null is
		// returned.
		assertNull(StringUtils.substringBetween("ab", "ba", "aba"));
		// The result has at most 8 lowercase hex digits, possibly fewer.
		assertTrue(StringUtils.getRandomHexString(8, new Random(3)).matches("[0-9a-f]{1,8}"));

		Pair<String, Integer> pair = Pair.makePair("k", 1);
		assertEquals(new Pair<>("k", 1), pair);
		assertEquals(new Pair<>("k", 1).hashCode(), pair.hashCode());
		// Pairs differ when a component differs in type, as 1L and 1 do, or when one component is
		// null.
		assertNotEquals(Pair.makePair("k", 1L), pair);
		assertNotEquals(pair, Pair.makePair("k", null));
		// Two empty pairs are equal and hash alike, so the set keeps only one.
		assertEquals(1, new HashSet<>(List.of(Pair.makePair(), Pair.makePair())).size());
		assertEquals(pair, TypeUtils.getCheckedCast(pair, Pair.class));
		// A value of the wrong type is rejected with IllegalArgumentException rather than
		// ClassCastException.
		assertThrows(IllegalArgumentException.class, () -> TypeUtils.getCheckedCast("text", Integer.class));
		// The element class yields the matching array class.
		assertEquals(String[].class, TypeUtils.makeGenericArrayType(String.class));
	}
}
