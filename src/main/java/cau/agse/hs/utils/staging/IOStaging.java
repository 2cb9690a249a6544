package cau.agse.hs.utils.staging;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Shared input and output streams.
 */
public class IOStaging {
    /**
     * A print stream discarding everything written to it.
     */
    public static PrintStream nullPrintStream = new PrintStream(OutputStream.nullOutputStream());
}
