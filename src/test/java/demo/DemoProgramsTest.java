/*
 * Runs each demo program's main method end to end against real files and checks what it prints or
 * writes. Most tests build a small tree under a fresh temporary directory with the shared write
 * helper, collect standard output through capture, and then read any generated file back. The tar
 * test instead feeds keystrokes on standard input and checks extracted files in a fixed location
 * under /tmp.
 */
package demo;

import static cau.agse.hs.utils.TestSupport.capture;
import static cau.agse.hs.utils.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DemoProgramsTest {
    /**
     * JUnit supplies a new empty directory for each test, so files from one test cannot affect
     * another.
     */
    @TempDir
    Path dir;

    @Test
    void findCopiesWritesAScriptWithMatchesAndFilesWithoutMatch() throws Exception {
        write(dir, "source/a.txt", "alpha\n");
        write(dir, "source/sub/O'Brien.txt", "beta\n");
        write(dir, "source/c.txt", "gamma\n");
        // Only c.txt has a pool file of the same size (g.txt, six bytes) but different content, so
        // it must still count as without match.
        write(dir, "source/lonely.txt", "no pool file has this size\n");
        write(dir, "pool/a-copy.txt", "alpha\n");
        write(dir, "pool/deep/b-copy.txt", "beta\n");
        write(dir, "pool/g.txt", "gammx\n");
        Path script = dir.resolve("copies.sh");

        String printed = capture(() -> FindCopies.main(new String[] {dir + "/source", dir + "/pool", script.toString()}));

        assertTrue(printed.endsWith("found 2 matches, 2 without match.\n"));
        // Keeps only the command lines, so whatever else the script contains does not change the
        // count of four.
        List<String> commands = Files.readAllLines(script).stream().filter(line -> line.startsWith("equal \"") || line.startsWith("notfound \"")).toList();
        assertEquals(4, commands.size());
        assertTrue(commands.contains("equal \"$1\" '" + dir + "/source/a.txt' '" + dir + "/pool/a-copy.txt'"));
        // The apostrophe inside a single-quoted shell word has to be written as a closing quote,
        // an escaped quote and a reopening quote.
        assertTrue(commands.contains("equal \"$1\" '" + dir + "/source/sub/O'\\''Brien.txt' '" + dir + "/pool/deep/b-copy.txt'"));
        assertTrue(commands.contains("notfound \"$1\" '" + dir + "/source/c.txt'"));
        assertTrue(commands.contains("notfound \"$1\" '" + dir + "/source/lonely.txt'"));

        // Runs the generated script with bash to check that it is valid shell and that its
        // listnotfound mode reports unmatched sources.
        Process listing = new ProcessBuilder("bash", script.toString(), "--listnotfound").start();
        String listed = new String(listing.getInputStream().readAllBytes());
        assertEquals(0, listing.waitFor());
        assertTrue(listed.contains("Found no source for " + dir + "/source/lonely.txt."));
    }

    @Test
    void findIdenticalFilesWritesClassesAndWeightedDirectoryPairs() throws Exception {
        write(dir, "tree/a/x.txt", "same\n");
        write(dir, "tree/b/y.txt", "same\n");
        write(dir, "tree/a/big.txt", "bigger shared\n");
        write(dir, "tree/c/big.txt", "bigger shared\n");
        // The file in the hidden directory has the same content as x.txt and y.txt, yet the
        // expected classes leave it out.
        write(dir, "tree/.hidden/z.txt", "same\n");
        write(dir, "tree/a/unique.txt", "unique\n");
        Path output = dir.resolve("identical.txt");

        capture(() -> FindIdenticalFiles.main(new String[] {dir + "/tree", output.toString()}));

        String tree = dir + "/tree";
        assertEquals(List.of(
                "[new equivalence class: 2 elements, filesize 5]", "  " + tree + "/a/x.txt", "  " + tree + "/b/y.txt",
                "[new equivalence class: 2 elements, filesize 14]", "  " + tree + "/a/big.txt", "  " + tree + "/c/big.txt",
                "\"" + tree + "/a\" \"" + tree + "/b\" (5)",
                "\"" + tree + "/a\" \"" + tree + "/c\" (14)",
                ""), Files.readAllLines(output));
    }

    @Test
    void selectElementsPrintsTheSameSelectionOnEveryRun() throws Exception {
        String[] args = {"2", "apple", "banana", "cherry", "date"};
        String selection = capture(() -> SelectElements.main(args));
        assertEquals("Selection of 2:\napple\ndate\n", selection);
        // A second run with the same arguments must give the same selection.
        assertEquals(selection, capture(() -> SelectElements.main(args)));
    }

    @Test
    void selectElementsRejectsTooFewArgumentsAndTooLargeN() throws Exception {
        assertTrue(capture(() -> SelectElements.main(new String[] {"1", "a"})).startsWith("Usage: SelectElements"));
        // When n equals the number of elements, the program prints this message instead of a
        // selection.
        assertEquals("Just select them all, dude.\n", capture(() -> SelectElements.main(new String[] {"2", "a", "b"})));
        assertTrue(capture(() -> SelectElements.main(new String[] {"1", "a", "b"})).startsWith("Selection of 1:"));
    }

    @Test
    void tarFileAccessExtractsEachEntryBelowTmpAndWaitsForInput() throws Exception {
        // Removing the file first means the content check below can only pass if this run
        // extracted it again.
        Files.deleteIfExists(Path.of("/tmp/tar-example/notes/note.txt"));
        InputStream originalIn = System.in;
        // Three newlines, one for each of the three expected entries; available() must reach zero
        // afterwards, which shows that all of them were read.
        ByteArrayInputStream keys = new ByteArrayInputStream("\n\n\n".getBytes());
        System.setIn(keys);
        try {
            assertEquals("name: /tmp/tar-example/hello.txt\nname: /tmp/tar-example/notes/note.txt\n"
                    + "name: /tmp/tar-example/numbers.txt\n", capture(() -> TarFileAccess.main(new String[0])));
        } finally {
            // Restoring the real standard input in finally keeps the replaced stream from leaking
            // into other tests.
            System.setIn(originalIn);
        }
        assertEquals(0, keys.available());
        assertEquals("A note in a subfolder.\n", Files.readString(Path.of("/tmp/tar-example/notes/note.txt")));
    }
}
