package cau.agse.hs.utils.files;

import cau.agse.hs.utils.comparisons.ChainComparator;
import cau.agse.hs.utils.comparisons.ComparatorTools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Comparator;

import org.apache.commons.compress.utils.IOUtils;

/**
 * Tools for comparing two files byte wise.
 */
public class FileComparisons {
	/**
	 * A Comparator for comparing two files getting the two paths of the files
	 * associated with the given comparator.
	 *
	 * @param comparator the comparator to compare the files
	 * @return the comparator to compare the paths
	 */
	public static Comparator<Path> fileToPathComparator(Comparator<File> comparator) {
		// Each comparison converts both paths to File objects before delegating.
		return ComparatorTools.compareByFunction((Path path) -> {
			return path.toFile();
		}, comparator);
	}

	/**
	 * Compares two files byte wise.
	 *
	 * @param fileA the first file to compare.
	 * @param fileB the second ile to compare.
	 * @return the compare value.
	 */
	public static int compareByContent(File fileA, File fileB) {
		// The same absolute path means the same file, answered without opening it.
		if (fileA.getAbsoluteFile().equals(fileB.getAbsoluteFile())) {
			return 0;
		}
		BufferedInputStream inA = null;
		BufferedInputStream inB = null;

		int result = 0;
		// A file that cannot be opened counts as missing. Two missing files are equal, and a
		// missing file sorts before an existing one.
		try {
			inA = new BufferedInputStream(new FileInputStream(fileA));
		} catch (FileNotFoundException e) {
			inA = null;
		}
		try {
			inB = new BufferedInputStream(new FileInputStream(fileB));
		} catch (FileNotFoundException e) {
			inB = null;
		}
		if (inA == null && inB == null) {
			return 0;
		}
		if (inA == null) {
			IOUtils.closeQuietly(inB);
			return -1;
		}
		if (inB == null) {
			IOUtils.closeQuietly(inA);
			return 1;
		}

		// at this point, both files exist
		// compare the byte values
		boolean finished = false;

		while (!finished) {
			boolean fileADone = false;
			boolean fileBDone = false;

			int byteFromA = -1;
			int byteFromB = -1;

			// A read error is treated like end of file for that stream.
			try {
				byteFromA = inA.read();
			} catch (IOException e) {
				fileADone = true;
			}

			try {
				byteFromB = inB.read();
			} catch (IOException e) {
				fileBDone = true;
			}

			if (byteFromA == -1) {
				fileADone = true;
			}
			if (byteFromB == -1) {
				fileBDone = true;
			}

			// If one file ends first it sorts first, so a file that is a prefix of another is the
			// smaller one.
			if (fileADone && fileBDone) {
				finished = true;
				result = 0;
			}
			if (fileADone && !fileBDone) {
				finished = true;
				result = -1;
			}
			if (!fileADone && fileBDone) {
				finished = true;
				result = 1;
			}
			if (!fileADone && !fileBDone) {
				// Bytes range from 0 to 255, so the difference carries the order of the first
				// differing byte, e.g. 65 and 67 give -2. Equal bytes continue the loop.
				result = byteFromA - byteFromB;
				finished = result != 0;
			}
		}
		try {
			inA.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			inB.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Compares two files by the file size. This method assumes that files of
	 * different file size have different content. Of course (and sadly) this is a
	 * really unsafe assumption.
	 *
	 * @return the comparator comparing two paths by the size of their files.
	 */
	public static Comparator<Path> compareBySize() {
		return fileToPathComparator(compareFilesBySize());
	}

	/**
	 * Compares two files by the file size. This method assumes that files of
	 * different file size have different content. Of course (and sadly) this is a
	 * really unsafe assumption.
	 *
	 * @return the comparator comparing two files by their size.
	 */
	@Deprecated
	public static Comparator<File> compareFilesBySize() {
		// File.length() is 0 for a file that does not exist, so missing files tie with empty ones.
		return ComparatorTools.compareByFunction((File file) -> {
			return file.length();
		});
	}

	/**
	 * Compares two files. WARNING: this class is slow! The main performance line is
	 * the comparator comparing two files looking on finding the first different
	 * byte value. Try to reduce calls to this method necessarily!
	 *
	 * @return the comparator comparing two files looking on finding the first
	 *         different byte value.
	 */
	public static Comparator<File> compareFilesByContent() {
		return new Comparator<File>() {
			@Override
			public int compare(File o1, File o2) {
				// Every content comparison is logged to System.out, with both sizes.
				System.out.println(
						"content comparing " + o1.getAbsolutePath() + " (size " + o1.length() + ") and "
								+ o2.getAbsolutePath() + " (size " + o2.length() + ")");
				return compareByContent(o1, o2);
			}
		};
	}

	/**
	 * Compares two files. WARNING: this class is slow! The main performance line is
	 * the comparator comparing two files looking on finding the first different
	 * byte value. Try to reduce calls to this method necessarily!
	 *
	 * @return the comparator comparing two files looking on finding the first
	 *         different byte value.
	 */
	public static Comparator<Path> compareByContent() {
		return fileToPathComparator(compareFilesByContent());
	}

	/**
	 * A comparator comparing two files by size at first. If both files are equally
	 * big, compare the content of the file (can be slow!)
	 *
	 * @return the comparator consisting of comparing the file sizes of two files
	 *         and in case of equality compare the file by content.
	 */
	public static Comparator<File> compareFilesBySizeAndContent() {
		// Size goes first, so the slow byte comparison runs only for files of equal length.
		return new ChainComparator<File>(compareFilesBySize(), compareFilesByContent());
	}

	/**
	 * A comparator comparing two files by size at first. If both files are equally
	 * big, compare the content of the file (can be slow!)
	 *
	 * @return the comparator consisting of comparing the file sizes of two files
	 *         and in case of equality compare the file by content.
	 */
	public static Comparator<Path> compareBySizeAndContent() {
		return new ChainComparator<Path>(compareBySize(), compareByContent());
	}

	/**
	 * Compares two files using the lexicographic comparison of their path names.
	 *
	 * @return the comparator comparing two files based on the file name.
	 */
	public static Comparator<File> compareFilesByName() {
		// File's natural order compares whole abstract pathnames, not just the last name, and
		// follows the platform's case rules.
		return ComparatorTools.getComparator();
	}

	/**
	 * Compares two files using the lexicographic comparison of their path names.
	 *
	 * @return the comparator comparing two files based on the file name.
	 */
	public static Comparator<Path> compareByName() {
		return fileToPathComparator(compareFilesByName());
	}
}
