/*
 * Converts between maps and functions and prints map entries.
 */
package cau.agse.hs.utils.functions;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class FunctionUtils {
    public static <S,T> Function<S,T> functionFromMap(Map<S,T> map) {
        // Reads the live map, so later changes show through and unknown keys give null.
        return t -> map.get(t);
    }

    public static <S,T> Map<S,T> mapFromFunction(Function<S,T> function, Iterable<S> arguments) {
        HashMap<S,T> result = new HashMap<>();
        // Calls function once per argument, eagerly; a repeated argument keeps its last computed
        // value.
        arguments.forEach(
                argument -> result.put(argument, function.apply(argument))
        );
        return result;
    }

    public static <S,T> void printMap(Map<S,T> map, PrintStream out) {
        map.keySet().forEach(key -> out.println(key + " -> " + map.get(key)));
    }
}
