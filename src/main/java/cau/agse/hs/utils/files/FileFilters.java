package cau.agse.hs.utils.files;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

/**
 * A Predicate is used to decide if a file name/path would be usable, as a
 * filter function.
 *
 * Filter a file list. Stream<Path> files = Files.walk(path).filter(...);
 *
 */
public class FileFilters {

	/**
	 * Creates a Predicate returning true iff a Path ends with one of the given
	 * endings.
	 *
	 * @param allowedEndings  the allowed endings.
	 * @param caseIndependent if true, the endings are compared ignoring the case.
	 * @return the filter function
	 */
	public static Predicate<Path> endsWithOneOfThese(String[] allowedEndings, boolean caseIndependent) {
		List<String> list = new Vector<String>();
		for (String s : allowedEndings) {
			list.add(s);
		}
		return endsWithOneOfThese(list, caseIndependent);
	}

	/**
	 * Creates a Predicate returning true iff the string form of a Path ends with
	 * one of the given endings.
	 *
	 * @param allowedEndings  the endings that should be accepted.
	 * @param caseIndependent if true, the endings are compared ignoring the case.
	 * @return the filter function
	 */
	public static Predicate<Path> endsWithOneOfThese(List<String> allowedEndings, boolean caseIndependent) {
		return new Predicate<Path>() {

			@Override
			public boolean test(Path element) {
				// Matches the whole path string and needs no dot: the ending "gz" also accepts
				// "file.tgz". An empty list accepts nothing.
				String filename = element.toString();
				for (String allowedEnding : allowedEndings) {
					if (caseIndependent) {
						// Both sides are lowercased on every test.
						if (filename.toLowerCase().endsWith(allowedEnding.toLowerCase())) {
							return true;
						}
					} else {
						if (filename.endsWith(allowedEnding)) {
							return true;
						}
					}
				}
				return false;
			}
		};
	}


	/**
	 * The standard filter returning only regular existing files (rejecting all
	 * broken files and links).
	 *
	 * @return the filter
	 */
	public static Predicate<Path> isRegularFile() {
		// Symbolic links are rejected even when their target exists.
		return isRegularFile(false, false);
	}

	public static Predicate<Path> nameDoesNotStartWithDot() {
		// A null path, or one without a file name such as a root, passes.
		return (Path path) -> path == null || path.getFileName() == null
				|| !path.getFileName().toString().startsWith(".");
	}

	/**
	 * Creates a filter returning true iff the path contains the given sub sting
	 * (the path is transformed into a string first!)
	 *
	 * @param subString the sub string the path has to contain
	 *
	 * @return the filter predicate
	 */
	public static Predicate<Path> containsSubString(String subString) {
		return (Path path) -> {
			return path.toString().contains(subString);
		};
	}

	/**
	 * Creates a predicate to filter file and rejecting the ones considered
	 * unimportant.
	 *
	 * @param acceptBrokenSymbolicLinks if true, symbolic links pass the filter
	 * @param acceptFilesWithExceptions if a file has been tried to read (to check
	 *                                  the basic file attributes) and an exception
	 *                                  occurred, this value is returned
	 * @return the predicate evaluating to true iff the path is a valid file.
	 */
	public static Predicate<Path> isRegularFile(boolean acceptBrokenSymbolicLinks, boolean acceptFilesWithExceptions) {
		return new Predicate<Path>() {

			@Override
			public boolean test(Path path) {
				BasicFileAttributes attrs;
				try {
					// NOFOLLOW_LINKS reads the link itself, so every symbolic link, broken or not,
					// falls through to the final return.
					attrs = Files.readAttributes(path, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
					if (attrs.isOther() || attrs.isDirectory())
						return false; // no directories, devices, pipes etc...
					if (!attrs.isSymbolicLink())
						return true; // regular file
				} catch (IOException e) {
					return acceptFilesWithExceptions; // exceptions as requested
				}
				// Reached only for symbolic links.
				return acceptBrokenSymbolicLinks;
			}
		};
	}
}
