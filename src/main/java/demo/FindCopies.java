/*
 * Command-line tool that looks for a copy of each regular file under a source directory inside a
 * pool directory and writes a bash script about the outcome. It first compares file sizes only,
 * and sets aside source files whose size no pool file shares. Only the remaining files go to
 * ListSearch.findCopies, which compares size and content through a caching comparator. The
 * script's first argument picks what to do with each matched pair: delete, restore, link or
 * verify. Unmatched files can be listed.
 */
package demo;

import cau.agse.hs.utils.comparisons.CachedComparator;
import cau.agse.hs.utils.files.Directories;
import cau.agse.hs.utils.files.FileComparisons;
import cau.agse.hs.utils.files.FileFilters;
import cau.agse.hs.utils.functions.Predicates;
import cau.agse.hs.utils.lists.search.ListSearch;
import cau.agse.hs.utils.misc.Pair;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class FindCopies {
    public static void main(String[] args) {
        PrintStream out = System.out;

        // Wrong argument counts print the usage and exit with status 0.
        if (args.length != 3) {
            out.println("Call to findCopies requires 3 arguments:");
            out.println("  1. source directory (files to find)");
            out.println("  2. target directory (pool in which to search)");
            out.println("  3. output filename (script output name)");
            System.exit(0);
        }
        String sourcePath = args[0];
        String poolPath = args[1];
        String outputPath = args[2];

        try {
            // 1.: find all files in sourcePath.
            List<Path> filesToFind = Directories.pathsInDirectory(Paths.get(sourcePath), FileFilters.isRegularFile());
            // These two lists are parallel: the script loop pairs entry i of one with entry i of
            // the other. filesWithoutMatch is filled both by the size check below and by
            // findCopies.
            List<Path> filesWithFoundMatches = new ArrayList<>();
            List<Path> matchesFoundInPool = new ArrayList<>();
            List<Path> filesWithoutMatch = new ArrayList<>();

            // 2.: find only files in the pool which have identical sizes of files in sourceFiles.
            //     Only the sizes have to be compared here:
            Comparator<Path> compareByFileSize = FileComparisons.compareBySize();
            Predicate<Path> filesWithAppearingSizesInSourceFiles = Predicates.occursIn(filesToFind, compareByFileSize);
            List<Path> poolFiles = Directories.pathsInDirectory(Paths.get(poolPath),
                    Predicates.and(filesWithAppearingSizesInSourceFiles, FileFilters.isRegularFile()));

            // source files without a pool file of the same size cannot have a match
            Predicate<Path> filesWithAppearingSizesInPoolFiles = Predicates.occursIn(poolFiles, compareByFileSize);
            // This has to run before removeIf, because removeIf drops these files from filesToFind
            // and nothing else would record them.
            for (Path sourceFile: filesToFind) {
                if (!filesWithAppearingSizesInPoolFiles.test(sourceFile)) {
                    filesWithoutMatch.add(sourceFile);
                }
            }
            // After this, filesToFind holds only files whose size appears in the pool.
            filesToFind.removeIf(Predicate.not(filesWithAppearingSizesInPoolFiles));

            // Builds the message text for a compared pair, for example "comparison
            // [/src/a,/pool/b] in cache", and hands it to the CachedComparator.
            Function<Pair<Path, Path>, String> printer = (Pair<Path, Path> x) -> "comparison ["+
                    x.first.toAbsolutePath()+","+x.second.toAbsolutePath()+"] in cache";
            ListSearch.findCopies(filesToFind, poolFiles,
                    filesWithFoundMatches, matchesFoundInPool, filesWithoutMatch, // the output data structures
                    new CachedComparator<>(FileComparisons.compareBySizeAndContent(), printer),
                    false);

            // Append is false, so an existing output file is overwritten.
            PrintWriter textWriter = new PrintWriter(new BufferedWriter(new FileWriter(outputPath, false)));
            // println adds its own line break after the embedded "\n\n", so blank lines follow the
            // shebang.
            textWriter.println("#!/bin/bash\n\n");
            // In equal, $1 is the mode, $2 the source file and $3 its pool match. --restore copies
            // the pool file to the source path. --verify runs diff and stops the whole script at
            // the first pair that differs.
            textWriter.println("function equal () {");
            textWriter.println("  if (test \"$1\" = \"--delete\"); then");
            textWriter.println("     rm -v \"$2\"");
            textWriter.println("  fi;");
            textWriter.println("  if (test \"$1\" = \"--restore\"); then");
            textWriter.println("     cp -v \"$3\" \"$2\"");
            textWriter.println("  fi;");
            textWriter.println("  if (test \"$1\" = \"--link\"); then");
            textWriter.println("     ln -sv \"$3\" \"$2\"");
            textWriter.println("  fi;");
            textWriter.println("  if (test \"$1\" = \"--verify\"); then");
            textWriter.println("     if (!(diff -sq --no-dereference \"$2\" \"$3\")); then");
            textWriter.println("         echo \"Comparison \"$2\" \"$3\" failed, exiting.\"");
            textWriter.println("         exit");
            textWriter.println("     fi;");
            textWriter.println("  fi;");
            textWriter.println("};");
            // Prints only in --listnotfound mode, so other modes pass over unmatched files
            // silently.
            textWriter.println("function notfound () {");
            textWriter.println("  if (test \"$1\" = \"--listnotfound\"); then");
            textWriter.println("     echo \"Found no source for $2.\"");
            textWriter.println("  fi;\n");
            textWriter.println("};\n");
            // single quotes inside paths are escaped for the single-quoted shell arguments
            for (int i = filesWithFoundMatches.size()-1; i >= 0; i--) {
                // "$1" forwards the script's own first argument as the mode to every call.
                textWriter.printf("equal \"$1\" '%s' '%s'\n",
                        filesWithFoundMatches.get(i).toAbsolutePath().toString().replace("'", "'\\''"),
                        matchesFoundInPool.get(i).toAbsolutePath().toString().replace("'", "'\\''"));
            }
            for (int i = 0; i < filesWithoutMatch.size(); i++) {
                textWriter.printf("notfound \"$1\" '%s'\n",
                        filesWithoutMatch.get(i).toAbsolutePath().toString().replace("'", "'\\''"));
            }
            // The "without match" count covers both the size check and the content comparison.
            out.println("found "+ filesWithFoundMatches.size()+" matches, "+filesWithoutMatch.size()+" without match.");
            textWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
