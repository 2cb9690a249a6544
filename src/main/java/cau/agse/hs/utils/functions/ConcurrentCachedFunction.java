/*
 * Memoizes a function so that concurrent callers with the same argument share one computation. The
 * first caller that misses submits the work to a cached thread pool shared by all instances and
 * records its Future in runningComputations; later callers for that argument wait on the same
 * Future. Only that first caller then moves a non-null result into the cache and drops the Future,
 * so the pending map holds just in-flight work. prepareComputation warms the cache by calling
 * apply for each argument on its own thread.
 */
package cau.agse.hs.utils.functions;

import cau.agse.hs.utils.staging.IOStaging;

import com.google.common.base.Throwables;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Function;

public class ConcurrentCachedFunction<T,S> extends AbstractCachedFunction<T,S> {
    //Shared executor for all computations
    static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Counts submitting callers still waiting on their computation across all instances; updated
     * under the class lock and read only for log lines.
     */
    public volatile static long numberOfThreads = 0;
    /**
     * Futures of computations in progress, keyed by argument; an entry exists only between
     * submission and the submitting caller's finally block.
     */
    Map<T,Future<S>> runningComputations;


    PrintStream out;

    public ConcurrentCachedFunction(Function<T,S> function) {
        this(function, null, IOStaging.nullPrintStream);
    }

    public ConcurrentCachedFunction(Function<T,S> function, PrintStream out) {
        this(function, null, out);
    }

    public ConcurrentCachedFunction(Function<T,S> function, Function<T, String> printer, PrintStream out) {
        super(function, printer,out);
        this.out = out==null? IOStaging.nullPrintStream :out;
        this.runningComputations = new ConcurrentHashMap<>();
    }

    @Override
    public void prepareComputation(Iterable<T> arguments) {
        // starts the computation for each argument in a background thread
        synchronized (this) {
            // Each argument gets its own thread, which later takes this same lock inside apply, so
            // the lock here only guards starting the threads.
            for (T argument: arguments) {
                Thread compute = new Thread() {
                    public void run() {
                        ConcurrentCachedFunction.this.apply(argument);
                    }
                };
                compute.start();
            }
        }
    }

    public S apply(T m) {
        boolean newThread = false;
        synchronized (AbstractCachedFunction.class) { calls++; }
        // Unlocked fast path; the backing ConcurrentHashMap holds no null values, so a present key
        // yields its stored result.
        if (inCache(m)) {
           S previousResult = hashMap.get(m);
            if (previousResult != null) return previousResult;
        }
        Future<S> future;
        synchronized (this) {
            // Checked again under the lock because another caller may have stored the result
            // between the fast path and here.
            if (inCache(m)) return hashMap.get(m);
            // A caller joining an already running computation is counted as a miss too.
            synchronized (AbstractCachedFunction.class) { cacheMisses++; }
            if (!runningComputations.containsKey(m)) {
                out.println("[start " + this.hashCode()+"] compute " + m.toString());
                runningComputations.put(
                        m,
                        executor.submit(() -> function.apply(m))
                );
                newThread = true;
                synchronized (AbstractCachedFunction.class) { numberOfThreads++; }
            }
            future = runningComputations.get(m);
        }
        out.println("[wait  " + this.hashCode()+"] " + runningComputations.size() + "/" + numberOfThreads+ " computations running.");
        S result = null;
        try {
            result = getResult(future);
            out.println("[done  " + this.hashCode()+"] " + runningComputations.size() + "/" + numberOfThreads+ " computations running.");
        } finally {
            // Runs even when the computation throws, so the failed Future is removed and the next
            // call for that argument starts a fresh attempt.
            if (newThread) {
                synchronized (this) {
                    if (result != null) hashMap.put(m, result);
                    runningComputations.remove(m);
                }
                synchronized (AbstractCachedFunction.class) { numberOfThreads--; }
            }
        }
        return result;
    }

    /**
     * get a copy of all computations currently available and return lookup function for it.
     * @return lookup function on the copied results
     */
    public Function<T,S> getNonsynchronizedReadOnlyLookup() {
        // A snapshot: results cached after this call are not visible through the returned lookup,
        // which gives null for them.
        HashMap<T,S> standardHashMap = new HashMap<>(hashMap);
        return key -> standardHashMap.get(key);
    }


    private static <S> S getResult(Future<S> future) {
        try {
            return future.get();
        } catch (ExecutionException e) {
            // Unchecked causes are rethrown unchanged; checked ones are wrapped in
            // RuntimeException.
            Throwables.throwIfUnchecked(e.getCause());
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            // Restores the interrupt flag that InterruptedException cleared, before rethrowing.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }
}
