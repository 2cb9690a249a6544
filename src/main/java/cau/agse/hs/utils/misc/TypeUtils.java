package cau.agse.hs.utils.misc;

import java.lang.reflect.Array;

/** Provides some code that may be used if usage of unchecked or raw types cannot be circumvented. 
 * <BR/> *Warning:* Due to type erasure, the check is not complete.  */
public final class TypeUtils {
    
	/** Checks and casts {@code o} to target class {@code classObj}.
	 * @throws IllegalArgumentException On check errors. */
	public static <T> T getCheckedCast(final Object o, final Class<T> classObj) {
		// isInstance is false for null, so null input throws instead of being returned.
		if (classObj.isInstance(o)) {
			return (T)o;
		}
		throw new IllegalArgumentException();
	}

	/** An unchecked cast workaround for generic types. */
	@SuppressWarnings("unchecked")
	public static <T> Class<T[]> makeGenericArrayType(Class<T> classOfT) {
	    // A zero-length array is built only for its runtime class. Example: String.class gives
	    // String[].class.
	    return (Class<T[]>)((T[])Array.newInstance(classOfT, 0)).getClass();
	}

	
	/** Lets the current thread sleep; an interruption ends the sleep early and is ignored. */
	public static void sleep(int millis) {
		// Thread.sleep clears the interrupt status when it throws, so the caller sees an interrupt
		// neither as an exception nor as a set flag.
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// ignore
		}
	}
}
