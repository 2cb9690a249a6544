package cau.agse.hs.utils.files;

import cau.agse.hs.utils.lists.misc.ListTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

/**
 * class of the file utilities which cant be classified better.
 */
public class FileUtils {

	/**
	 * Writes the content in the given file.
	 *
	 * @param destination the file to write the content
	 * @param content     the content to write on the file.
	 */
	public static void writeToFile(String destination, String content) throws FileNotFoundException {
		// Overwrites any existing content.
		writeToFile(destination, content, false);
	}

	/**
	 * Returns a print stream whose println(String) writes each line to both given
	 * streams, adding the prefix on the first one.
	 *
	 * @param with_prefix    the stream receiving the lines with prefix
	 * @param without_prefix the stream receiving the lines without prefix
	 * @param prefix         the prefix
	 * @return the wrapping print stream.
	 */
	public static PrintStream printStreamPrefixWrapper(PrintStream with_prefix, PrintStream without_prefix,
			String prefix) {
		// Only println(String) is redirected. Every other print or write call goes to
		// without_prefix alone, without the prefix, and this stream does not flush automatically.
		return new PrintStream(without_prefix, false) {
			@Override
			public void println(String x) {
				with_prefix.println(prefix + x);
				without_prefix.println(x);
			}
		};
	}

	/**
	 * Returns a print stream writing each element to the given file. In addition,
	 * the print stream also writes the content to the given PrintStream.
	 *
	 * @param out      the additional print stream.
	 * @param filename the filename to write the content out.
	 * @return the filtering writer.
	 * @throws FileNotFoundException because if the file cant be created.
	 */
	public static PrintStream printToFileAnd(PrintStream out, Path filename) throws FileNotFoundException {
		// The given stream receives the lines with the file name as prefix, and the file receives
		// them bare. Creating the PrintStream truncates an existing file.
		return printStreamPrefixWrapper(out, new PrintStream(filename.toFile()), "[" + filename.toString() + "] ");
	}

	/**
	 * Returns a print stream writing each element to the given file. In addition,
	 * the print stream also writes the content to the given PrintStream.
	 *
	 * @param out      the additional print stream.
	 * @param filename the filename to write the content out.
	 * @return the filtering writer.
	 * @throws FileNotFoundException because if the file cant be created.
	 */
	public static PrintStream printToFileAnd(PrintStream out, String filename) throws FileNotFoundException {
		// Same as above; the name is used as given, not made absolute.
		return printStreamPrefixWrapper(out, new PrintStream(filename), "[" + filename + "] ");
	}

	/**
	 * Writes the content in the given file.
	 *
	 * @param destination the file to write the content
	 * @param content     the content to write on the file.
	 * @param append      if true, the content is appended to the file.
	 */
	public static void writeToFile(String destination, String content, boolean append) throws FileNotFoundException {
		// List.of rejects null, so a null content throws NullPointerException.
		writeToFile(destination, List.of(content), append);
	}

	/**
	 * Writes the content in the given file.
	 *
	 * @param destination the file to write the content to.
	 * @param content     the content to write in the file.
	 * @throws FileNotFoundException the file is not found, cannot write in there
	 *                               (not a file, not a directory, no permissions,
	 *                               no file system)
	 */
	public static void writeToFile(String destination, List<String> content) throws FileNotFoundException {
		writeToFile(destination, content, false);
	}

	/**
	 * Writes the content in the given file.
	 *
	 * @param destination the file to write the content to.
	 * @param content     the content to write in the file.
	 * @param append      if true, then bytes will be written to the end of the file
	 *                    rather than the beginning
	 * @throws FileNotFoundException the file is not found, cannot write in there
	 *                               (not a file, not a directory, no permissions,
	 *                               no file system)
	 */
	public static void writeToFile(String destination, List<String> content, boolean append)
			throws FileNotFoundException {
		PrintStream stream;

		// With append false the file is truncated. Lines use the platform line separator and
		// default charset. PrintStream reports write errors only through checkError, not by
		// throwing.
		stream = new PrintStream(new FileOutputStream(destination, append));
		// write all lines.
		for (String fileContent : content) {
			stream.println(fileContent);
		}
		// Closing flushes the buffered lines.
		stream.close();
	}

	/**
	 * Creates a directory and the parent directories with the given name
	 *
	 * @param directoryName the name of the directory
	 */
	public static void createDirectory(String directoryName) {
		File directory = new File(directoryName);
		// An existing directory is fine. mkdirs reports failure only through its unused return
		// value, so no exception is raised.
		directory.mkdirs();
	}

	/**
	 * Creates a directory and the parent directories with the given name
	 *
	 * @param directoryName the name of the directory
	 */
	public static void createDirectory(Path directoryName) {
		File directory = directoryName.toFile();
		directory.mkdirs();
	}

	/**
	 * Calculates the MD5 hash value of the file and returns the hash as uppercase
	 * hex string (not the bytes as an array).
	 *
	 * @param filePath the file of which the hash value is assumed to be calculated.
	 * @return the calculated hash value.
	 * @throws NoSuchAlgorithmException if no implemented encoding algorithm is
	 *                                  called "MD5"
	 * @throws IOException              trying to access the file can lead to
	 *                                  IOExceptions.
	 */
	public static String md5Hash(String filePath) throws NoSuchAlgorithmException, IOException {
		return md5Hash(Paths.get(filePath));
	}

	/**
	 * Calculates the MD5 hash value of the file and returns the hash as uppercase
	 * hex string (not the bytes as an array).
	 *
	 * @param filePath the file of which the hash value is assumed to be calculated.
	 * @return the calculated hash value.
	 * @throws NoSuchAlgorithmException if no implemented encoding algorithm is
	 *                                  called "MD5"
	 * @throws IOException              trying to access the file can lead to
	 *                                  IOExceptions.
	 */
	public static String md5Hash(Path filePath) throws NoSuchAlgorithmException, IOException {
		return messageDigestHash(filePath, "MD5");
	}
	
	public static String messageDigestHash(Path filePath, String algorithm) throws NoSuchAlgorithmException, IOException {
		// Any algorithm name the JDK provides works; an unknown one throws
		// NoSuchAlgorithmException.
		MessageDigest md = MessageDigest.getInstance(algorithm);

		// The whole file is read into memory at once, so a file too large for one byte array
		// cannot be hashed.
		md.update(Files.readAllBytes(filePath));

		// Two hex digits per digest byte, e.g. 32 characters for the 16 bytes of MD5.
		return (DatatypeConverter.printHexBinary(md.digest()).toUpperCase());
	}

	/**
	 * @param filePath the file of which the basename is assumed to be calculated.
	 * @return the base name of the file as string
	 */
	public static String getFileBasename(Path filePath) {
		// A path without a file name, such as a root, makes getFileName return null and this line
		// throw.
		return filePath.getFileName().toString();
	}

	/**
	 * @param filePath the file of which the last modification time is requested.
	 * @return the last modification time of the file, or null if it cannot be
	 *         read.
	 */
	public static FileTime getLastModificationTime(Path filePath) {
		BasicFileAttributes attributes;
		try {
			// Symbolic links are followed, so the time of the target is returned.
			attributes = Files.readAttributes(filePath, BasicFileAttributes.class);
			return attributes.lastModifiedTime();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// null on any read failure, after the stack trace is printed.
		return null;
	}

	/**
	 * Returns the extension of the given filename
	 *
	 * @param filename the name of the file with file extension to parse.
	 * @return the extension of the file
	 */
	public static String getFileNameExtension(String filename) {
		// For example, "a.txt" gives ".txt" with the dot, "dir/file" and "a.b/file" give "file",
		// and "file" gives the whole name.
		int separatorIndex = filename.lastIndexOf('.');
		if (separatorIndex < filename.lastIndexOf('/')) {
			separatorIndex = filename.lastIndexOf('/') + 1;
		}
		if (separatorIndex < 0) {
			separatorIndex = 0;
		}
		return filename.substring(separatorIndex);
	}

	public static List<String> pathListToString(List<Path> paths, boolean makeAbsoluteFilename) {
		// The mapping is chosen once, not per element.
		return ListTools.map(paths, (makeAbsoluteFilename) ? (Path p) -> p.toAbsolutePath().toString()
				: (Path p) -> p.toString());
	}
}
