package cau.agse.hs.utils.functions;

import cau.agse.hs.utils.staging.IOStaging;

import com.google.common.collect.Sets;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

public abstract class AbstractCachedFunction<T,S>  implements  Function<T,S> {
    //Caching stuff
    static long calls = 0;
    static long cacheMisses = 0;

    Function<T,S> function;
    Function<T,String> printer;
    Map<T,S> hashMap;
    PrintStream out;

    /**
     * Create a cached version of a function, backed by a concurrent map
     *
     * @param f method to cache
     */
    public AbstractCachedFunction(Function<T,S> f, Function<T, String> printer, PrintStream out) {
        this.out = out==null?IOStaging.nullPrintStream:out;
        this.function = f;
        this.printer = printer;
        hashMap = new ConcurrentHashMap<>();
    }

    public boolean inCache(T argument) {
        return hashMap.containsKey(argument);
    }

    /**
     * clear "allKeys" from cache
     *
     * @param allKeys predicate selecting the keys to remove
     */
    public void clear(Predicate<T> allKeys) {
        Set<T> responses = Sets.newConcurrentHashSet();
        hashMap.keySet().stream().filter(allKeys).forEach(responses::add);
        clear(responses);
    }

    /**
     * delete all except for keys described by the predicate
     *
     * @param allKeysToKeep predicate selecting the keys to keep
     */
    public void clearExcept(Predicate<T> allKeysToKeep) {
        clear(allKeysToKeep.negate());
    }

    /**
     * full cache clear
     */
    public void clear() {
        synchronized (this) {
            hashMap.clear();
        }
    }

    /**
     * clear everything except for a set of keys
     *
     * @param allKeysToKeep keys to keep
     */
    public void clearExcept(Collection<T> allKeysToKeep) {
        synchronized (this) {
            Set<T> keysToRemove = Sets.newConcurrentHashSet(hashMap.keySet());
            keysToRemove.removeAll(allKeysToKeep);
            clear(keysToRemove);
        }
    }

    /**
     * remove keys from cache
     *
     * @param keys keys to remove
     */
    public void clear(Set<T> keys) {
        synchronized (this) {
            keys.forEach(hashMap::remove);
        }
    }

    /**
     * print data about value of cache - hits misses
     *
     * @param m argument passed to the printer
     */
    public void printStatus(T m) {
        if (printer != null) out.println(printer.apply(m));
        if (calls % 1000000 == 0) {
            double ratio = 100 - 100 * (double) cacheMisses / calls;
            out.println("[ratio] " + ratio + " [hits] " + (calls - cacheMisses) + " [misses] " + cacheMisses + " [cache size] " + hashMap.keySet().size());
        }
    }

    public void prepareComputation(Iterable<T> arguments) {}
}
