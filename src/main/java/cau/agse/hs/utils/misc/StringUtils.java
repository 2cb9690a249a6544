package cau.agse.hs.utils.misc;

import java.math.BigInteger;
import java.util.Random;

/** Tools for string handling. */
public class StringUtils {
	
    /**
     * Gets the substring before the first occurrence of a separator. The separator is exclusive, i.e.
     * not part of the result.
     * <p>
     * A {@code null} string input will return {@code null}. An empty ("") string input will return
     * the empty string.
     * <p>
     * If nothing is found, then the method returns the whole string.
     * <pre>
     * StringUtils.substringBefore(null, *)      = null
     * StringUtils.substringBefore("", *)        = ""
     * StringUtils.substringBefore("abc", "a")   = ""
     * StringUtils.substringBefore("abcba", "b") = "a"
     * StringUtils.substringBefore("abc", "c")   = "ab"
     * StringUtils.substringBefore("abc", "d")   = "abc"
     * </pre>
     *
     * @param originalString the String to get a substring from, may be null
     * @param subString the String to search for
     * @return the substring before the first occurrence of the separator, {@code null} if null String input
     */
    public static String substringBefore(final String originalString, final String subString) {
        if (originalString == null) {
            return null;
        }
        // indexOf("") is 0, so an empty subString returns "". A null subString throws
        // NullPointerException.
        int foundPosition = originalString.indexOf(subString);
        // Example: "abcba" with "b" finds index 1 and returns "a".
        return foundPosition == -1 ? originalString : originalString.substring(0, foundPosition);
    }
    
    /**
     * Gets the substring after the last occurrence of a separator.
     * The separator is not returned.
     * <p>
     * A {@code null} string input will return {@code null}. An empty ("") string input will return
     * the empty string.
     * <p>
     * If nothing is found, then the method returns the whole string.
     * <pre>
     * StringUtils.substringAfter(null, *)      = null
     * StringUtils.substringAfter("", *)        = ""
     * StringUtils.substringAfter("abc", "a")   = "bc"
     * StringUtils.substringAfter("abcba", "b") = "a"
     * StringUtils.substringAfter("abc", "c")   = ""
     * StringUtils.substringAfter("abc", "d")   = "abc"
     * </pre>
     *
     * @param originalString the String to get a substring from, may be null
     * @param subString the String to search for
     * @return the substring after the last occurrence of the separator,
     *  {@code null} if null String input
     */
    public static String substringAfter(final String originalString, final String subString) {
        if (originalString == null) {
            return null;
        }
        // lastIndexOf("") is the length, so an empty subString returns "". Example: "abcba" with
        // "b" finds index 3 and returns substring(4), which is "a".
        int foundPosition = originalString.lastIndexOf(subString);
        return foundPosition == -1 ? originalString : originalString.substring(foundPosition+subString.length(), originalString.length());
    }
    
    /** Checks if any of the string prefixes in {@code prefixes} is a
     * prefix of the given {@code originalString}. */
    public static boolean startsWith(String originalString, String[] prefixes) {
        // An empty prefixes array gives false; an empty prefix string matches any originalString.
        for (String prefix : prefixes) {
            if (originalString.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is a shared, public and replaceable generator used by the one-argument overload.
     */
    public static Random random = new Random();
    /** Returns a random hex string of at most the given length, where each character of the result 
     * is an element of [0-9a-f]; leading zeros are omitted. Uses the shared {@link #random} generator.
     * @param length Maximum length of the resulting string */
    public static String getRandomHexString(int length) {
        return getRandomHexString(length, random );
    }
    
    /** Returns a random hex string of at most the given length, where each character of the result 
     * is an element of [0-9a-f]; leading zeros are omitted.
     * @param length Maximum length of the resulting string */
    public static String getRandomHexString(int length, Random random) {
        // Each byte yields up to two hex digits; an odd length rounds down. Example: length 7
        // gives 3 bytes and at most 6 characters. A length below 2 gives no bytes, value 0 and the
        // result "0".
        int numberOfRequiredBytes = length/2;
        byte[] bytes = new byte[numberOfRequiredBytes];
        random.nextBytes(bytes);
        // Signum 1 reads the bytes as a non-negative magnitude, so there is no minus sign. Leading
        // zero bytes drop out, which can shorten the result.
        return String.format("%x", new BigInteger(1,bytes));
    }

    /** Splits the given {@code string} at the first occurrence of {@code separation}.
     * @return A pair where the first element is the part before the separator and
     * 		the second element the part after the separation. If {@code separation} is
     * 		not found in {@code string} then the return value is (string,defaultString). */
    public static Pair<String, String> splitInTwo(String string, String separation, String defaultString) {
        // Only the first occurrence splits. Example: "a=b=c" with "=" gives ("a", "b=c").
        int splitPosition = string.indexOf(separation);
        if (splitPosition == -1) {
            return new Pair<>(string, defaultString );
        } else {
            return new Pair<>( string.substring(0, splitPosition), string.substring(splitPosition+separation.length()));
        }
    }

    /** Compares two Strings, and returns the index at which the Strings begin to differ.
     * <p>
     * For example,
     * {@code indexOfDifference("i am a machine", "i am a robot") -> 7}
     * </p>
     *
     * <pre>
     * StringUtils.indexOfDifference(null, null) = 0
     * StringUtils.indexOfDifference("", "") = -1
     * StringUtils.indexOfDifference("", "abc") = 0
     * StringUtils.indexOfDifference("abc", "") = 0
     * StringUtils.indexOfDifference("abc", "abc") = -1
     * StringUtils.indexOfDifference("ab", "abxyz") = 2
     * StringUtils.indexOfDifference("abcde", "abxyz") = 2
     * StringUtils.indexOfDifference("abcde", "xyz") = 0
     * StringUtils.indexOfDifference("xyz", "abcde") = 0
     * StringUtils.indexOfDifference("i am a machine", "i am a robot") = 7
     * </pre>
     *
     * @param str1  the first String, may be null
     * @param str2  the second String, may be null
     * @return the index where str1 and str2 begin to differ; -1 if they are equal; 0 if any of them is null
     */
    public static int indexOfDifference(String str1, String str2) {
        if (str1 == null || str2 == null) {
            return 0;
        }
        if (str1.equals(str2)) {
            return -1;
        }
        // After the loop, i is the first differing index or the shorter length.
        int i;
        for (i = 0; i < str1.length() && i < str2.length(); ++i) {
            if (str1.charAt(i) != str2.charAt(i)) {
                break;
            }
        }
        // This case means one string is a prefix of the other. Example: "ab" and "abxyz" give 2.
        if (i < str2.length() || i < str1.length()) {
            return i;
        }
        return -1;
    }

    /** Removes leading {@code prefix} from literal string str,
     * if present. */
    public static String withoutPrefix(String str, String prefix) {
        // At most one occurrence is removed. Example: withoutPrefix("aab", "a") is "ab".
        if (!str.startsWith(prefix)) {
            return str;
        }
        return str.substring(prefix.length());
    }

    
    /** Removes trailing {@code suffix} from literal string {@code str},
     * if present. */
    public static String withoutSuffix(String str, String suffix) {
        if (!str.endsWith(suffix)) {
            return str;
        }
        return str.substring(0,str.length()-suffix.length());
    }

    /** Returns the substring between {@code prefix} and {@code suffix} occurrence,
     * if any exists. Otherwise returns null. The result may be empty. */
    public static String substringBetween(String prefix, String suffix, String string) {
        // This prevents prefix and suffix from overlapping. Example: "aba" with prefix "ab" and
        // suffix "ba" passes both tests below but is 3 < 4, so it gives null.
        if (string.length() < prefix.length()+suffix.length()) {
            return null;
        }
        if (string.startsWith(prefix) && string.endsWith(suffix)) {
            // Note that string is the last argument. Example: "[x]" with "[" and "]" gives "x".
            return string.substring(prefix.length(), string.length()-suffix.length());
        }
        return null;
    }
}
