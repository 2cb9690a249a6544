package cau.agse.hs.utils.concurrency;

import com.google.common.base.Throwables;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.function.Function;

public class Threading {

	/**
	 * A counter returning its current state to the standard out when changed.
	 *
	 */
	static class Counter {

		/// the current state of this counter
		public int integer = 0;

		/// the name of this counter
		public String name;

		/**
		 * Construct a counter with initial state 0.
		 *
		 * @param name the name of the counter.
		 */
		public Counter(String name) {
			this.name = name;
		}

		/**
		 * add diff to the counters state and print its state to the command line.
		 *
		 * @param diff the difference to the current state.
		 */
		synchronized public void printAndAdd(int diff) {
			// Runs under the counter's lock, so concurrent countUp and countDown calls lose no
			// update and each printed value matches its own change.
			this.integer += diff;
			System.out.println("[counter " + this.name + "]: " + this.integer);
		}

		/**
		 * Increase this counters state by one.
		 */
		public void countUp() {
			this.printAndAdd(+1);
		}

		/**
		 * Decrease this counters state by one.
		 */
		public void countDown() {
			this.printAndAdd(-1);
		}
	}

	/**
	 * Executing the list of threads. One worker thread is used per list element;
	 * the given number of threads is not used. After calling this method, the
	 * executed threads cannot be reobtained...
	 *
	 * @param list     the threads to execute.
	 * @param nThreads not used.
	 */
	public static void runThreads(List<Thread> list, int nThreads) {
		// The pool gets one thread per list element, so all of them run at once.
		runThreads((Integer index) -> {
			return list.get(index);
		}, list.size());
	}

	/**
	 * Executing the list of threads with the given number of parallel threads.
	 * After calling this method, the executed threads cannot be reobtained...
	 *
	 * @param threadsToStart  the function, returning a thread for the given thread
	 *                        ID. The ids will be between 0 and
	 *                        numberOfThreads-1.
	 * @param numberOfThreads the number of threads to use (at any given time)
	 */
	public static void runThreads(Function<Integer, Thread> threadsToStart, int numberOfThreads) {
		// Execute the list of threads with a maximum number of worker threads.
		ExecutorService executor = Executors.newFixedThreadPool(Math.max(1, numberOfThreads));

		// Submit all threads and collect their futures.
		List<Future<?>> results = new ArrayList<Future<?>>();
		for (int i = 0; i < numberOfThreads; i++) {
			// The Thread objects are never started. The pool calls their run() as plain Runnables
			// on its own threads, with ids 0 to numberOfThreads - 1.
			results.add(executor.submit(threadsToStart.apply(i)));
		}
		// shutdown lets the submitted tasks finish but accepts no more.
		executor.shutdown();

		// wait for all threads to finish, check if there was a problem...
		for (Future<?> result : results) {
			try {
				result.get();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new RuntimeException(e);
			} catch (ExecutionException e) {
				// A failed task's exception reaches the caller.
				Throwables.throwIfUnchecked(e.getCause());
				throw new RuntimeException(e.getCause());
			}
		}
	}

	/**
	 * Runs the task given in the consumer in between the start and end value. Each
	 * call runs on its own (concurrent) execution thread. The consumer is defined
	 * for all Integers x={StartValueInclusive, ..., EndValueExclusive-1}.
	 * EndValueExclusive-StartValueInclusive threads are executed in another
	 * thread.
	 *
	 * @param startValueInclusive first ID for which {@link Runnable} is defined
	 * @param endValueExclusive   one after the last ID for which {@link Runnable}
	 *                            is defined
	 * @param task                the task that should be executed for all values
	 *                            between Start and End value
	 * @param numberOfThreads     the number of threads reported in the start
	 *                            message.
	 */
	public static void runParallel(int startValueInclusive, int endValueExclusive, Consumer<Integer> task,
			int numberOfThreads) {
		// creating the list of threads to execute and run.
		System.out.println("starting " + endValueExclusive + " threads on " + numberOfThreads + " cores.");
		Function<Integer, Thread> threadForId = (Integer id) -> {
			return new Thread() {
				@Override
				public void run() {
					// Ids start at 0, so the offset maps them onto the range: start 2 and end 5
					// give the values 2, 3 and 4.
					task.accept(id + startValueInclusive);
				}
			};
		};
		runThreads(threadForId, endValueExclusive - startValueInclusive);
	}

}
