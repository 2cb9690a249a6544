package cau.agse.hs.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Test helper capturing what a piece of code prints to standard output.
 */
public class StandardOutput {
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
}
