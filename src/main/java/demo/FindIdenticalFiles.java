package demo;

import cau.agse.hs.utils.comparisons.CachedComparator;
import cau.agse.hs.utils.comparisons.ComparatorTools;
import cau.agse.hs.utils.comparisons.IEqual;
import cau.agse.hs.utils.files.Directories;
import cau.agse.hs.utils.files.FileComparisons;
import cau.agse.hs.utils.files.FileFilters;
import cau.agse.hs.utils.lists.split.FunctionValueSeparation;
import cau.agse.hs.utils.lists.split.ListPredicate;
import cau.agse.hs.utils.lists.split.SplitLists;
import cau.agse.hs.utils.misc.Pair;
import cau.agse.hs.utils.misc.StringUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 *   Finds identical files and orders them according to the directories
 *   the identical files were found in.
 *
 *   The output lists every equivalence class with more than one file,
 *   followed by pairs of directories sorted by the summed size of
 *   the identical files they share.
 */
public class FindIdenticalFiles {
    /**
     * The output lists each class of identical files, then directory pairs weighted by the bytes
     * they share.
     */
    public static void main(String[] args) throws IOException {

        if (args.length != 2) {
            System.out.println("Call FildIdenticalFiles weights requires 2 arguments:");
            System.out.println("  1. source directory (files to find)");
            System.out.println("  2. output filename (generates a list)");
            System.exit(0);
        }
        Path sourcePath = Paths.get(args[0]);
        Path outputPath = Paths.get(args[1]);
        // determine the list of all regular files in
        // the directory specified by sourcePath
        List<Path> sourcePaths = Directories.pathsInDirectory(sourcePath,
                FileFilters.isRegularFile(),
                FileFilters.nameDoesNotStartWithDot(),
                false);

        // a cached comparator compares paths by size and content
        Comparator<Path> fileComparator =
                new CachedComparator<>(FileComparisons.compareBySizeAndContent());
        // sorting by size and content places equal files
        // next to each other
        Collections.sort(sourcePaths, fileComparator);
        // the resulting comparator can be used to create
        // an equality test
        IEqual<Path> filesEqual = ComparatorTools.getEqual(fileComparator);

        // This predicate separates the list into classes of equivalent files.
        ListPredicate<Path> onlyIdenticalFiles = FunctionValueSeparation.separationFilter(filesEqual);
        // Note: equivalent elements have to be placed
        // adjacent to each other

        List<List<Path>> resultList =
                SplitLists.split(sourcePaths.iterator(), // elements to sort
                                 onlyIdenticalFiles,     // filter
                                 FileComparisons.compareByName(), // sort input
                                 false);

        PrintWriter textWriter = new PrintWriter(new BufferedWriter(new FileWriter(outputPath.toFile(), false)));
        // The key is an ordered pair of directories. The value is the summed size of the identical
        // files seen between them.
        HashMap<Pair<String, String>, Long> weights = new HashMap<>();
        for (List<Path> equivalenceClass : resultList) {
            // Classes with one member have no duplicate and are skipped.
            if (equivalenceClass.size() > 1) {
                textWriter.println("[new equivalence class: "+equivalenceClass.size()+
                        " elements, filesize "+
                        equivalenceClass.get(0).toFile().length()+"]");
                for (Path entry: equivalenceClass) {
                    textWriter.println("  "+entry.toAbsolutePath().toString());
                }
                // Every other member is paired with the first only. A class of n files adds n-1
                // pairs, not all n(n-1)/2.
                Path sourceEntry = equivalenceClass.get(0);
                for (int i = 1; i < equivalenceClass.size(); i++) {
                    Path targetEntry = equivalenceClass.get(i);

                    System.out.println("source " + sourceEntry);
                    System.out.println("target " + targetEntry);
                    // Determine the first position in both Strings sourceEntry
                    // and targetEntry where they start differing.
                    int firstDifferencePosition =
                            StringUtils.indexOfDifference(sourceEntry.toString(), targetEntry.toString());
                    System.out.println("difference index " + firstDifferencePosition);
                    // go from the difference to the right to find the next /
                    // marking a folder delimiter; this provides
                    // us with equivalent directories in sourceEntry and targetEntry:
                    int positionOfSeparatorInFirstString = sourceEntry.toString().indexOf("/", firstDifferencePosition);
                    int positionOfSeparatorInSecondString = targetEntry.toString().indexOf("/", firstDifferencePosition);
                    if ((positionOfSeparatorInFirstString != -1) && (positionOfSeparatorInSecondString != -1)) {
                        // store the equivalent directories as a pair in a map
                        String firstDirectory = sourceEntry.toString().substring(0, positionOfSeparatorInFirstString);
                        String secondDirectory = targetEntry.toString().substring(0, positionOfSeparatorInSecondString);
                        Pair<String, String> key;
                        // order the two directories so each pair has one key
                        if (firstDirectory.compareTo(secondDirectory) < 0) {
                            key= new Pair<String, String>(firstDirectory, secondDirectory);
                        }
                        else {
                            key = new Pair<String, String>(secondDirectory, firstDirectory);
                        }
                        Long currentValue = weights.getOrDefault(key, 0L);
                        // The same file size is added once for each such pair in each class.
                        weights.put(key, currentValue+equivalenceClass.get(0).toFile().length());
                    }
                }
            }
        }
        Vector<Pair<String, String>> keys = new Vector<Pair<String, String>>(weights.keySet());
        Comparator<Pair<String, String>> compareByWeight = new Comparator<>() {
            @Override
            public int compare(Pair<String, String> o1, Pair<String, String> o2) {
                // The result is reduced to its sign rather than cast to int, so large differences
                // between longs do not wrap.
                long result = weights.get(o1) - weights.get(o2);
                if (result < 0) {
                    return -1;
                }
                if (result > 0) {
                    return 1;
                }
                return 0;
                }
        };
        // The sort is ascending, so the heaviest directory pair is printed last.
        Collections.sort(keys, compareByWeight);
        for (int i = 0; i < keys.size(); i++) {
            String dirA = keys.get(i).first;
            String dirB = keys.get(i).second;
            textWriter.println("\""+dirA+"\" \""+dirB+"\" ("+weights.get(keys.get(i))+")");
        }
        textWriter.println();
        textWriter.close();
    }
}
