/*
 * Memoizes a function in the inherited concurrent map, counting calls and misses in the class-wide
 * counters shared by all cached functions.
 */
package cau.agse.hs.utils.functions;

import java.io.PrintStream;
import java.util.function.Function;

public class CachedFunction<T,S> extends AbstractCachedFunction<T,S> {

    public CachedFunction(Function<T,S> function) {
        this(function, null);
    }

    public CachedFunction(Function<T,S> function, Function<T, String> printer) {
        this(function,printer, System.out);
    }

    public CachedFunction(Function<T,S> function, Function<T, String> printer, PrintStream out) {
        super(function, printer,out);
    }
    @Override
    public S apply(T m) {
        synchronized (AbstractCachedFunction.class) { calls++; }
        S result = null;
        if (hashMap.containsKey(m)) {
            result =  hashMap.get(m);
        }
        // Null results are never stored, so an argument whose function returns null is recomputed,
        // and counted as a miss, on every call.
        if (result != null) {
            if (printer != null) System.out.println(printer.apply(m));
        } else {
            result = function.apply(m);
            synchronized (AbstractCachedFunction.class) { cacheMisses++; }
            if (result != null) hashMap.put(m, result);
        }
        return result;
    }
}
