package cau.agse.hs.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Test helpers: capturing standard output and writing files.
 */
public class TestSupport {
    /** Code that may throw. */
    public interface Action {
        void run() throws Exception;
    }

    /** Runs the action and returns what it printed to System.out. */
    public static String capture(Action action) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        return buffer.toString();
    }

    /** Writes the content to the named file below the directory, creating its folders. */
    public static Path write(Path directory, String name, String content) throws IOException {
        Path file = directory.resolve(name);
        Files.createDirectories(file.getParent());
        return Files.writeString(file, content);
    }

    /** Counts the descriptors this process holds open on files below the directory (Linux). */
    public static long openFilesBelow(Path directory) throws IOException {
        Path real = directory.toRealPath();
        try (Stream<Path> descriptors = Files.list(Path.of("/proc/self/fd"))) {
            return descriptors.filter(descriptor -> {
                try {
                    return Files.readSymbolicLink(descriptor).startsWith(real);
                } catch (IOException e) {
                    return false;
                }
            }).count();
        }
    }
}
