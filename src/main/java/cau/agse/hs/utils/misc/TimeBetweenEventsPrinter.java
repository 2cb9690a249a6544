/*
 * Prints each message after a bracketed count of whole seconds since construction or the previous
 * print, optionally labelled with a prefix.
 */
package cau.agse.hs.utils.misc;

import java.io.PrintStream;

/** Prints elapsed time passed since construction or last call each time {@link #println(String)} is called. */
public class TimeBetweenEventsPrinter {
	private long millisAtLastPrinting = System.currentTimeMillis(); 
	private String prefix;
	PrintStream out;
	
	public TimeBetweenEventsPrinter(PrintStream out, String prefix) {
		this.out = out;
		this.prefix = prefix;
	}

	public TimeBetweenEventsPrinter(PrintStream out) {
		this(out,null);
	}

	public void println(String string) {
		// With a null stream nothing is printed and the timer is not restarted.
		if (out == null) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		long diff = currentTime- millisAtLastPrinting;
		// Integer division truncates, so 1999 ms shows as 1 second.
		long seconds = diff/1000;
		String timeString = prefix == null ? "["+seconds+"] " : "["+prefix+": "+seconds+"] ";
		out.println(timeString+string);
		millisAtLastPrinting = currentTime;
	}
	
}
