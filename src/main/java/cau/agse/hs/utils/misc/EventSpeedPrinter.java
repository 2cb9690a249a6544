package cau.agse.hs.utils.misc;

import java.io.PrintStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Observable;

/** Helper class to determine execution speeds of tasks that execute several operations.
 * The prints are done exponentially after a growing number of operations has passed. */
public class EventSpeedPrinter extends Observable {
	long counter;
	long nextPrintIndex,intervalGrowth,maxPrintInterval;
	long lastIndex,lastMillis;
	/**
	 * -1 means nothing has been printed yet; the first print sets it.
	 */
	long millisFirst=-1;
    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
	PrintStream out;
	
	/** Constructor of a printer that prints the speeds starting with the 1st operation
	 * and then continues printing at the {@code firstPrintingIndex, firstPrintingIndex*10,
	 * firstPrintingIndex*100,...}th operation. 
	 * Prints with {@link System#out}. */
	public EventSpeedPrinter() {
		this(System.out);
	}
	/** @see EventSpeedPrinter() */
	public EventSpeedPrinter(PrintStream out) {
		// Defaults: print at operation 1, 10, 100, ... and, once a tenfold step would exceed
		// 10,000,000, every 10,000,000 operations.
		this(1, 10,10000000,out);
	}
	
	/** @see EventSpeedPrinter() */
	public EventSpeedPrinter(long firstPrintIndex,long printIntervalGrowthFactor, long maximalPrintingInterval, PrintStream out) {
		nextPrintIndex = firstPrintIndex;
		intervalGrowth = printIntervalGrowthFactor;
		maxPrintInterval = maximalPrintingInterval;
		this.out = out;
	}

	/** Registers an operation. Prints only when the corresponding
	 * print operation number is reached. */
	public synchronized void performOperation() {
		performOperation(null);
	}
	/** Registers an operation. Prints only when the corresponding
	 * print operation number is reached. 
	 * @param currentEvent A string identifying the event to be printed in the output (may be null)  */
	public synchronized void performOperation(String currentEvent) {
		counter++;
		// Exact equality works because counter grows by one per call and so reaches every value.
		if (counter == nextPrintIndex) {
			printNumberOfOperations(currentEvent);
		}
	}

	public void printNumberOfOperations(String currentEventName) {
		long millisNow = System.currentTimeMillis();
		if (millisFirst == -1) {
			millisFirst = millisNow;
		}
		long numberDiff = counter-lastIndex;
		// On the first print lastMillis is still 0, so the "last" rates are taken over the time
		// since the epoch.
		long millisDiff = millisNow-lastMillis;
		long millisTotal = millisNow-millisFirst;
		// Integer arithmetic: 500 ops in 250 ms gives 2000 ops/sec and 7,200,000 ops/hour. A zero
		// interval yields 0 instead of a division by zero; millisTotal is 0 on the first print.
		long thisOpsPerSec = millisDiff > 0 ? 1000*numberDiff/millisDiff : 0;
		long thisOpsPerHour = millisDiff > 0 ? 3600000*numberDiff/millisDiff : 0;
		long totalOpsPerSec = millisTotal > 0 ? 1000*counter/millisTotal : 0;
		long totalOpsPerHour = millisTotal > 0 ? 3600000*counter/millisTotal : 0;
		lastMillis = millisNow;
		lastIndex = counter;
		out.println((currentEventName == null ? "" : "["+currentEventName+"] ")+dtf.format(LocalDateTime.now())+ ": "+counter+" ops, "+thisOpsPerSec+" ops/sec/last, "+thisOpsPerHour+" ops/hour/last, "+totalOpsPerSec+" ops/sec/total, "+totalOpsPerHour+" ops/hour/total.");
		// Multiplying by intervalGrowth would add (intervalGrowth-1)*nextPrintIndex. If that step
		// exceeds the maximum, the maximum is added instead. Defaults: 1,000,000 becomes
		// 10,000,000, which then becomes 20,000,000.
		if ((intervalGrowth-1)*nextPrintIndex > maxPrintInterval) {
			nextPrintIndex += maxPrintInterval;
		} else {
			nextPrintIndex *= intervalGrowth;
		}
		// Observable.notifyObservers does nothing unless setChanged was called first.
		this.setChanged();
		this.notifyObservers();
	}
}
