/*
 * Builds predicates by mapping inputs, combining predicates, logging results and testing
 * membership.
 */
package cau.agse.hs.utils.functions;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.function.Function;
import java.util.function.Predicate;

public class Predicates {
    public static <S,T> Predicate<S> mappedPredicate(Function<S,T> map, Predicate<T> predicate) {
        return s -> predicate.test(map.apply(s));
    }
    @SafeVarargs
    public static <T> Predicate<T> and(Predicate<? super T>... predicates) {
        // Starts from always-true, so an empty array yields a predicate accepting everything;
        // evaluation stops at the first false.
        Predicate<T> result = o -> true;
        for (Predicate<? super T> predicate: predicates) {
            result = result.and(predicate);
        }
        return result;
    }

    @SafeVarargs
    public static <T> Predicate<T> or(Predicate<? super T>... predicates) {
        // Starts from always-false, so an empty array rejects everything; evaluation stops at the
        // first true.
        Predicate<T> result = o -> false;
        for (Predicate<? super T> predicate: predicates) {
            result = result.or(predicate);
        }
        return result;
    }

    public static <T> Predicate<T> printingPredicate(Predicate<T> testPredicate, String predicateName) {
        return printingPredicate(testPredicate, (t) -> true, predicateName);
    }

    public static <T> Predicate<T> printingPredicate(Predicate<T> testPredicate, Predicate<T> printOrNot, String predicateName) {
        return new Predicate<T>() {
            @Override
            public boolean test(T element) {
                boolean result = testPredicate.test(element);
                // The test is always evaluated; printOrNot only decides whether the result is
                // printed.
                if (printOrNot.test(element)) {
                    System.out.println("  [predicate " + predicateName + "](" + element.toString() + "): " + result);
                }
                return result;
            }
        };
    }



    public static <T> Predicate<T> occursIn(Collection<? extends T> elements, Comparator<T> comparator) {
        // Copied and sorted once, so later changes to elements are not seen; membership means the
        // comparator returns 0 against some element, found by binary search, not by equals.
        List<T> sorted = new Vector<>(elements);
        sorted.sort(comparator);
        return element -> Collections.binarySearch(sorted,element,comparator) >= 0;
    }
}
