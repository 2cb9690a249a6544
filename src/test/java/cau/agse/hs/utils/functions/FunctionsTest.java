/*
 * Tests the memoizing function wrappers and the predicate and map helpers. A square function
 * counts its calls, so the tests can tell cached answers from new computations, and a static apply
 * counter is checked under four threads. Eviction by predicate and by keep-list, prefilling, a
 * read-only lookup, null results and a failing computation are all covered.
 */
package cau.agse.hs.utils.functions;

import static cau.agse.hs.utils.TestSupport.capture;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cau.agse.hs.utils.concurrency.Threading;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class FunctionsTest {

    @Test
    void cachedFunctionsComputeEachArgumentOnce() {
        AtomicInteger calls = new AtomicInteger();
        Function<Integer, Integer> square = x -> {
            calls.incrementAndGet();
            return x * x;
        };
        CachedFunction<Integer, Integer> cached = new CachedFunction<>(square);
        assertEquals(9, cached.apply(3));
        assertEquals(9, cached.apply(3));
        cached.apply(4);
        cached.apply(5);
        // 3, 4 and 5 are each computed once; the repeat of 3 is served from the cache.
        assertEquals(3, calls.get());
        // clear drops the keys that match. clearExcept keeps only the listed or matching keys.
        cached.clear(x -> x == 5);
        assertTrue(cached.inCache(3) && cached.inCache(4) && !cached.inCache(5));
        cached.clearExcept(List.of(3));
        assertTrue(cached.inCache(3) && !cached.inCache(4));
        // Only 4 may stay, but 4 is already gone, so 3 is evicted too.
        cached.clearExcept(x -> x == 4);
        assertFalse(cached.inCache(3));
        cached.apply(3);
        cached.clear();
        assertFalse(cached.inCache(3));

        ByteArrayOutputStream status = new ByteArrayOutputStream();
        // The key printer formats the argument, and printStatus begins its output with that text
        // and a line break.
        new CachedFunction<>(square, (Integer x) -> "key " + x, new PrintStream(status, true)).printStatus(7);
        assertTrue(status.toString().startsWith("key 7\n"));

        calls.set(0);
        ConcurrentCachedFunction<Integer, Integer> concurrent = new ConcurrentCachedFunction<>(square);
        // AbstractCachedFunction.calls is static and counts every apply, cached or not, so only
        // the rise of 400000 is checked.
        long callsBefore = AbstractCachedFunction.calls;
        Threading.runParallel(0, 4, thread -> {
            for (int i = 0; i < 100000; i++) {
                concurrent.apply(6);
            }
        }, 4);
        assertEquals(callsBefore + 400000, AbstractCachedFunction.calls);
        // Prefilling 1, 2 and 3 means the applies that follow compute nothing new. calls ends at
        // 4: one each for 6, 1, 2 and 3.
        concurrent.prepareComputation(List.of(1, 2, 3));
        assertEquals(List.of(1, 4, 9), List.of(concurrent.apply(1), concurrent.apply(2), concurrent.apply(3)));
        assertEquals(36, concurrent.apply(6));
        assertEquals(4, calls.get());
        // The lookup reads the cache without computing. A cached argument gives its value, and an
        // unknown one gives null.
        Function<Integer, Integer> lookup = concurrent.getNonsynchronizedReadOnlyLookup();
        assertEquals(36, lookup.apply(6));
        assertNull(lookup.apply(7));

        // Both wrappers pass a null result through.
        assertNull(new CachedFunction<Integer, Integer>(x -> null).apply(1));
        assertNull(new ConcurrentCachedFunction<Integer, Integer>(x -> null).apply(1));
        AtomicInteger failures = new AtomicInteger(1);
        ConcurrentCachedFunction<Integer, Integer> failsOnce = new ConcurrentCachedFunction<>(x -> {
            if (failures.getAndDecrement() > 0) {
                throw new IllegalStateException("fails once");
            }
            return x;
        });
        // A computation that throws leaves nothing cached, so the next call computes again and
        // returns 2.
        assertThrows(IllegalStateException.class, () -> failsOnce.apply(2));
        assertEquals(2, failsOnce.apply(2));
    }

    @Test
    void predicatesAndFunctionUtilsCombineTestsAndMaps() throws Exception {
        Predicate<Integer> even = x -> x % 2 == 0;
        Predicate<Integer> positive = x -> x > 0;
        assertTrue(Predicates.<Integer>and(even, positive).test(4));
        assertFalse(Predicates.<Integer>and(even, positive).test(-4));
        assertTrue(Predicates.<Integer>or(even, positive).test(-4));
        assertFalse(Predicates.<Integer>or(even, positive).test(-3));
        // Membership is decided with the given comparator.
        Predicate<String> listed = Predicates.occursIn(List.of("pear", "fig"), Comparator.naturalOrder());
        assertTrue(listed.test("fig"));
        assertFalse(listed.test("plum"));
        // The function is applied first: "ab" has length 2, which is even.
        assertTrue(Predicates.mappedPredicate(String::length, even).test("ab"));
        // The printing predicate writes its name, argument and result to standard output after two
        // spaces, and still returns the result.
        assertEquals("  [predicate even](3): false\n",
                capture(() -> assertFalse(Predicates.printingPredicate(even, "even").test(3))));

        // Each list element becomes a key mapped to its function value.
        Map<String, Integer> lengths = FunctionUtils.mapFromFunction(String::length, List.of("a", "abc"));
        assertEquals(Map.of("a", 1, "abc", 3), lengths);
        assertEquals(3, FunctionUtils.functionFromMap(lengths).apply("abc"));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        FunctionUtils.printMap(Map.of("k", 1), new PrintStream(printed, true));
        // Each entry is printed as key -> value on its own line.
        assertEquals("k -> 1\n", printed.toString());
    }
}
