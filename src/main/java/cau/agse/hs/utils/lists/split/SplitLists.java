package cau.agse.hs.utils.lists.split;

import cau.agse.hs.utils.lists.iterators.JoinIterator;
import cau.agse.hs.utils.lists.iterators.QueueIterator;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Provides methods to split an iterator of objects into several sublists, determined
 * by a {@link ListPredicate} and a {@link Comparator} objects. */ 
public class SplitLists {
    
    /** Splits the elements of {@code iterator} into subgroups which conform to {@code splitList}.
     * The order within a group stays the same as in {@code iterator}.
     * *Warning:* Does not close iterator!
     * @see {@link #split(Iterator, ListPredicate, boolean)} */
    public static <T> List<List<T>> split(Iterator<T> iterator, ListPredicate<T> splitList) {
        return split(iterator, splitList, false);
    }
    
    /** Splits the elements of {@code iterator} into subgroups which conform to {@code splitList}.
     * The order within a group stays the same as in {@code iterator}.
     * *Warning:* Does not close iterator!
     * @see {@link #split(Iterator, ListPredicate)}
     * @param fillListsOutOfOrder if set then elements further back in the set may be
     * 		chosen to be placed in the current list. Otherwise, only top elements
     * 		are chosen.
     */
    public static <T> List<List<T>> split(Iterator<T> iterator, ListPredicate<T> splitList, boolean fillListsOutOfOrder) {
        return split(iterator, splitList, null, fillListsOutOfOrder);
    }
    /** Splits the elements of {@code iterator} into subgroups which conform to {@code filter}.
     * The order within a group stays the same as in {@code iterator}.
     * *Warning:* Does not close iterator!
     * @see {@link #split(Iterator, ListPredicate)}
     * @param fillListsOutOfOrder if set then elements further back in the set may be
     * 		chosen to be placed in the current list. Otherwise, only top elements
     * 		are chosen.
     */
    public static <T> List<List<T>> split(Iterator<T> iterator, ListPredicate<T> filter, Comparator<T> sortResultLists, boolean fillListsOutOfOrder) {
        // A new list is put into returnValue as soon as it is created, so the elements added to it
        // later appear in the result.
        List<List<T>> returnValue = new Vector<>();
        List<T> currentList = null;
        Queue<T> skippedElements = new ConcurrentLinkedQueue<>();
        // Skipped elements are read through useIterator ahead of the rest of iterator, so later
        // lists can still take them.
        Iterator<T> useIterator = new JoinIterator<>(new QueueIterator<T>(skippedElements), iterator);
        while (useIterator.hasNext()) {
            T element = useIterator.next();
            // The first element, and every rejected element, opens a new list without being
            // tested. Every list therefore has at least one element, even one the filter would
            // never accept.
            if (currentList == null || !filter.acceptable(element)) {
                // In out-of-order mode the whole remaining input is scanned, and every acceptable
                // element goes into the current list before the list is closed.
                if (currentList != null && fillListsOutOfOrder) {
                    // Rejects are collected here and queued only after the scan, so the scan does
                    // not meet its own rejects again.
                    Queue<T> newlySkippedElements = new ConcurrentLinkedQueue<>();
                    while (useIterator.hasNext()) {
                        T outOfOrderElement = useIterator.next();
                        if (filter.acceptable(outOfOrderElement)) {
                            currentList.add(outOfOrderElement);
                            filter.add(outOfOrderElement);
                        } else {
                            newlySkippedElements.add(outOfOrderElement);
                        }
                    }
                    skippedElements.addAll(newlySkippedElements);
                }
                // Sorting waits until a list is closed, so the filter sees elements in input
                // order.
                if (currentList != null && sortResultLists != null) {
                    Collections.sort(currentList, sortResultLists);
                }
                returnValue.add(currentList = new Vector<>());
                // The reset must come before the triggering element is added below, so that
                // element is the first one the filter counts for the new list.
                filter.reset();
            }
            currentList.add(element);
            filter.add(element);
        }
        // The last list is never closed by a rejection, so it is sorted here. Empty input returns
        // an empty result.
        if (currentList != null && sortResultLists != null) {
            Collections.sort(currentList, sortResultLists);
        }
        return returnValue;
    }

}
