/*
 * Checks how SplitLists cuts an iterator's elements into lists. A predicate decides whether an
 * element may join the current list: equal values, equal function values, or a bound on the list's
 * running sum. Splitting in order is compared with splitting that lets later elements join earlier
 * lists, and a seeded random selection is checked separately.
 */
package cau.agse.hs.utils.lists.split;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cau.agse.hs.utils.comparisons.ComparatorTools;

import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class SplitListsTest {
    private final ListPredicate<Integer> equalValues =
            FunctionValueSeparation.separationFilter(ComparatorTools.getEqual(Comparator.<Integer>naturalOrder()));

    @Test
    void splitSeparatesRunsInOrderAndSortsEachList() {
        // In order, a new list starts whenever the value changes, so the later 1 forms a list of
        // its own.
        assertEquals(List.of(List.of(1, 1), List.of(2, 2), List.of(1), List.of(3, 3)),
                SplitLists.split(List.of(1, 1, 2, 2, 1, 3, 3).iterator(), equalValues));
        ListPredicate<String> sameLength = new FunctionValueSeparation<>(String::length,
                ComparatorTools.getEqual(Comparator.<Integer>naturalOrder()));
        // Runs of equal length are cut first, and each list is then sorted naturally.
        assertEquals(List.of(List.of("a", "b"), List.of("cc", "dd")),
                SplitLists.split(List.of("b", "a", "dd", "cc").iterator(), sameLength, Comparator.naturalOrder(), false));
    }

    @Test
    void splitOutOfOrderGathersLaterElementsAndCapacityBoundStartsNewLists() {
        // With true, later elements join an earlier list that accepts them, so all three 1s gather
        // in the first list.
        assertEquals(List.of(List.of(1, 1, 1), List.of(2, 2), List.of(3, 3)),
                SplitLists.split(List.of(1, 1, 2, 2, 1, 3, 3).iterator(), equalValues, true));
        ListPredicate<Integer> capacityTen = ListPredicate.capacityBound(x -> (long) x, 10);
        // Each list's sum stays at or below 10: 7+3, then 4+5 because adding 12 would exceed, then
        // 12, then 1 alone since 12+1 > 10.
        assertEquals(List.of(List.of(7, 3), List.of(4, 5), List.of(12), List.of(1)),
                SplitLists.split(List.of(7, 3, 4, 5, 12, 1).iterator(), capacityTen));
        // Out of order, 1 still fits with 4 and 5 (sum 10), while 7+3+1 = 11 would not, so it
        // joins the second list.
        assertEquals(List.of(List.of(7, 3), List.of(4, 5, 1), List.of(12)),
                SplitLists.split(List.of(7, 3, 4, 5, 12, 1).iterator(), capacityTen, true));
    }

    @Test
    void randomSelectionChoosesASeededSubsetInInputOrder() {
        List<String> elements = List.of("a", "b", "c", "d", "e");
        // The seed makes the choice repeatable, and the chosen elements keep the order they have
        // in the input.
        List<String> chosen = RandomSelection.randomSelection(elements, 2, 42L);
        assertEquals(2, chosen.size());
        assertEquals(chosen, RandomSelection.randomSelection(elements, 2, 42L));
        assertEquals(elements.stream().filter(chosen::contains).toList(), chosen);
        // Asking for more elements than exist returns them all.
        assertEquals(elements, RandomSelection.randomSelection(elements, 7));
    }
}
