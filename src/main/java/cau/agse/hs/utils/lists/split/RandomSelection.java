package cau.agse.hs.utils.lists.split;

import cau.agse.hs.utils.lists.misc.ListTools;

import java.util.List;
import java.util.Random;

/** Allows to make a random selection from possibilities. */
public class RandomSelection {
    
    /** Chooses random subset of {@code numberToChoose} elements 
     * from the given {@code originalElements} without replacement. */
    public static <T> List<T> randomSelection(List<T> originalElements, int numberToChoose) {
        return randomSelection(originalElements, numberToChoose, new Random());
    }
    
    /** Chooses seeded-random subset of {@code numberToChoose} elements 
     * from the given {@code originalElements} without replacement. */
    public static <T> List<T> randomSelection(List<T> originalElements, int numberToChoose, long randomSeed) {
        return randomSelection(originalElements, numberToChoose, new Random(randomSeed));
    }

    /** Chooses random subset of {@code numberToChoose} elements 
     * from the given {@code originalElements} without replacement, using the
     * given {@code generator} for randomization. */
  public static <T> List<T> randomSelection(List<T> originalElements, int numberToChoose, Random generator) {
        List<T> chosenElements = ListTools.ofM(originalElements);
        // If numberToChoose is at least the size, this is zero or negative and every element is
        // returned. Example: 5 elements, choose 2, gives 3 removals.
        int elementsToRemove = originalElements.size() - numberToChoose;
        for (int i = 0;i<elementsToRemove;++i) {
            // Each round removes a uniformly chosen index; survivors keep their input order.
            // Random.nextInt throws IllegalArgumentException once chosenElements is empty.
            int removeIndex = generator.nextInt(chosenElements.size());
            chosenElements.remove(removeIndex);
        }
        return chosenElements;
    }

}
