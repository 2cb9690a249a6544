package cau.agse.hs.utils.misc;

import cau.agse.hs.utils.comparisons.ChainComparator;
import cau.agse.hs.utils.comparisons.ComparatorTools;
import cau.agse.hs.utils.lists.misc.ListTools;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/** A bucket where you can store elements that are counted w.r.t. themselves and 
 * to provide several statistics about the stored elements.
 */
public class BucketCounter<T> {
	private Map<T,Long> counter = new HashMap<>();
	/**
	 * The mapping is followed one step only. With a->b and b->c, a is looked up as b, not c.
	 */
	private Map<T,T> keyMapping = new HashMap<>();
	private String name;

	/** Constructor. Ensures that iterations over keys via method {@link #getProcessedElements()}
	 * return a set of {@code T} objects (in unknown order). */
	public BucketCounter() {
		this(null);
	}
	/** Constructor. Ensures that iterations over keys via method {@link #getProcessedElements()}
	 * return a set of {@code T} objects (in unknown order). The name is printed as first item in
	 * {@link #printStatistics()}
	 * @param name Title of bucket
	 * @see {@link #BucketCounter()}
	 */
	public BucketCounter(String name) {
		this.name = name;
	}
	
	/** Increase the count for one instance of {@code T}. If {@link #mapKeys(Object, Object)}
	 * for {@code key} was called before, then the mapped key will be increased.
	 * @see #processElement(Object, int)
	 */
	public void processElement(T key) {
		processElement(key,1);
	}
	/** Increase the count for one instance of {@code T}. If {@link #mapKeys(Object, Object)}
	 * for {@code key} was called before, then the mapped key will be increased.
	 * @see #processElement(Object)
	 */
	public void processElement(T key, int increase) {
		key = getMappedKey(key);
		// The increase may be zero or negative. A zero increase still makes the key appear in
		// getProcessedElements.
		counter.put(key, counter.getOrDefault(key, 0L)+increase);
	}
	
	/** Resets the number of processed instances of the key to 0.
	 * @param key Key. If {@link #mapKeys(Object, Object)} was called before and {@code key} is the
	 * 	source of a key mapping then the target key's count is reset instead.
	 */
	public void reset(T key) {
		// The key stays in counter with count 0, so it still shows up in getProcessedElements and
		// in printStatistics.
		counter.put(getMappedKey(key), 0L);
	}
	
	/** During {@link #processElement(Object)} or {@link #processElement(Object, int)} the count
	 * for key {@code sourceKey} is recorded for key {@code targetKey} instead. */
	public void mapKeys(T sourceKey, T targetKey) {
		// This affects only later calls. Counts already stored under sourceKey stay in counter,
		// but getElementCount(sourceKey) now reads the target's count.
		keyMapping.put(sourceKey, targetKey);
	}
	
	protected T getMappedKey(T originalKey) {
		return keyMapping.getOrDefault(originalKey, originalKey);
	}
	
	/** Returns the current amount of processed instances for the current key, taking
	 * into account the {@link #mapKeys(Object, Object)} mappings.
	 * @see {@link #getElementCount()}
	 */
	public Long getElementCount(T element) {
		return counter.getOrDefault(getMappedKey(element),0L);
	}

	/** @see #getElementCount(Object) */
	public Long getElementCount() {
		long result = 0;
		for (T entry : getProcessedElements()) {
			// The keys come from counter itself, so get never returns null here; raw counts are
			// summed without mapping. Example: a=2 and b=3 give 5.
			result+=counter.get(entry);
		}
		return result;
	}

	/** Returns the set of all elements that were processed at least once via {@link #processElement(Object)} 
	 * or {@link #processElement(Object, int)}. The elements are the keys after applying the {@link #mapKeys(Object, Object)} mapping.*/
	public Set<T> getProcessedElements() {
		// This is the map's live key view: later processing shows up in it, and removing from it
		// removes counts.
		return counter.keySet();
	}
	
	/** Returns a comparator which compares the elements stored in the bucket w.r.t. their counts. 
	 * This method is internally used by {@link #printStatistics()}. */
	public Comparator<T> sortByElementCount() {
		// Counts are read through the key mapping.
		return ComparatorTools.compareByFunction(argument -> this.getElementCount(argument));
	}

	/** Prints each processed element and their count to {@code System.out}. 
	 * @see {@link #printStatistics(Comparator)} */
	public void printStatistics() {
		printStatistics(sortByElementCount());
	}
	
	/** Prints each processed element and their count to {@code System.out}. 
	 * @see {@link #printStatistics()}
	 * @param comparator External comparator, which sorts the elements before printing them.
	 */
	public void printStatistics(Comparator<T> comparator) {
		printStatistics(comparator, null);
	}

	
	/** Prints each processed element its count and some additional string
	 * to {@code System.out}. 
	 * @see {@link #printStatistics()}
	 * @param additionalInfo External function, which generates a string
	 * 		that is appended to each printed element.
	 */
	public void printStatistics(Function<T,String> additionalInfo) {
		printStatistics(sortByElementCount(), additionalInfo);
	}
	
	/** @see {@link #printStatistics(Function)} */
	public void printStatistics(Comparator<T> comparator, Function<T,String> additionalInfo) {
		if (name != null) {
			System.out.println(name);
		}
		// The key set cannot be sorted in place, so the keys are put into a list first.
		List<T> sortedKeys = ListTools.ofM(getProcessedElements());
		sortedKeys.sort(new ChainComparator<>(comparator,sortByElementCount()));
		long sum = 0;
		for (T key : sortedKeys) {
			// getElementCount applies the mapping, so for a key that is also a mapping source, the
			// printed count and the sum use the target's count.
			System.out.println(key + " : "+getElementCount(key) + (additionalInfo == null ? "" : additionalInfo.apply(key)));
			sum+=getElementCount(key);
		}
		System.out.println("SUM: "+sum);
	}
}
