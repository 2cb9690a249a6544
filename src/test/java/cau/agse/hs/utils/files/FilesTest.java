/*
 * Checks the file utilities against real files in a temporary directory. The tests cover
 * comparators by size, content and name, and recursive listing with file and directory filters.
 * They also cover CSV parsing with a header check, reading tar.xz archives as extracted files or
 * as streams, and binary, XML and JSON serialization round-trips with and without XZ. Several
 * tests count the descriptors still open below the directory to show that readers are closed after
 * use.
 */
package cau.agse.hs.utils.files;

import static cau.agse.hs.utils.TestSupport.openFilesBelow;
import static cau.agse.hs.utils.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cau.agse.hs.utils.misc.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.csv.CSVRecord;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest {
	/**
	 * JUnit creates a fresh directory for each test and deletes it afterwards, so files written in
	 * one test are not seen by another.
	 */
	@TempDir
	Path dir;

	@Test
	void fileComparisonsOrderBySizeContentAndName() throws IOException {
		Path small = write(dir, "b.txt", "zz");
		Path abc = write(dir, "a.txt", "abc");
		Path abd = write(dir, "c.txt", "abd");
		assertTrue(FileComparisons.compareBySize().compare(small, abc) < 0);
		assertEquals(0, FileComparisons.compareBySize().compare(abc, abd));
		// By content, "zz" sorts after "abc" even though it is smaller, because 'z' > 'a'.
		assertTrue(FileComparisons.compareByContent().compare(small, abc) > 0);
		assertTrue(FileComparisons.compareByContent().compare(abc, abd) < 0);
		// Size and content together put the smaller file first, so size is decided before content.
		assertTrue(FileComparisons.compareBySizeAndContent().compare(small, abc) < 0);
		assertTrue(FileComparisons.compareBySizeAndContent().compare(abd, abc) > 0);
		// Files of equal size and equal bytes compare as 0, whatever their names.
		assertEquals(0, FileComparisons.compareBySizeAndContent().compare(abc, write(dir, "copy.txt", "abc")));
		// By name, a.txt comes before b.txt.
		assertTrue(FileComparisons.compareByName().compare(abc, small) < 0);
	}

	@Test
	void compareByContentSortsPrefixesAndMissingFilesFirst() throws IOException {
		File prefix = write(dir, "prefix.txt", "ab").toFile();
		File longer = write(dir, "longer.txt", "abc").toFile();
		File missing = dir.resolve("missing").toFile();
		// A file that is a prefix of another sorts first. A missing file sorts before any existing
		// one, and two missing files compare as equal.
		assertEquals(-1, FileComparisons.compareByContent(prefix, longer));
		assertEquals(1, FileComparisons.compareByContent(longer, prefix));
		assertEquals(-1, FileComparisons.compareByContent(missing, prefix));
		assertEquals(1, FileComparisons.compareByContent(prefix, missing));
		assertEquals(0, FileComparisons.compareByContent(missing, dir.resolve("missing2").toFile()));
	}

	@Test
	void pathsInDirectoryListsMatchingFilesAtEveryDepth() throws IOException {
		// With the flag set, the extension match ignores case. inner.TXT is found two folders
		// down, while notes.md is left out.
		Path top = write(dir, "top.txt", "1");
		Path inner = write(dir, "sub/deep/inner.TXT", "2");
		write(dir, "notes.md", "3");
		List<Path> texts = Directories.pathsInDirectory(dir,
				FileFilters.endsWithOneOfThese(new String[] { ".txt" }, true));
		// The walk order depends on the file system, so the result is sorted before it is
		// compared.
		Collections.sort(texts);
		assertEquals(List.of(inner, top), texts);
		// The filter sees the whole path, so inner.TXT matches through its folder name deep.
		assertEquals(List.of(inner), Directories.pathsInDirectory(dir, FileFilters.containsSubString("deep")));
	}

	@Test
	void pathsInDirectorySkipsHiddenFoldersButEntersTheStartFolder() throws IOException {
		Path hiddenFile = write(dir, ".hidden/secret.txt", "1");
		Path dotFile = write(dir, "sub/.dotfile", "2");
		Path visible = write(dir, "sub/visible.txt", "3");
		// link.txt is a symbolic link to a regular file. The expected list leaves it out, so with
		// links not followed, isRegularFile rejects the link itself.
		Files.createSymbolicLink(dir.resolve("link.txt"), visible);
		List<Path> found = Directories.pathsInDirectory(dir, FileFilters.isRegularFile(),
				FileFilters.nameDoesNotStartWithDot(), false);
		Collections.sort(found);
		// .hidden is never entered, yet sub/.dotfile is still listed, because the directory filter
		// only decides which folders are entered.
		assertEquals(List.of(dotFile, visible), found);
		// The start folder is entered even though its own name starts with a dot.
		assertEquals(List.of(hiddenFile), Directories.pathsInDirectory(dir.resolve(".hidden"),
				FileFilters.isRegularFile(), FileFilters.nameDoesNotStartWithDot(), false));
		// A directory is not a regular file.
		assertFalse(FileFilters.isRegularFile().test(dir));
	}

	@Test
	void csvFilesAreParsedAfterTheirHeaderAndReadAsMaps() throws IOException {
		// The header has a space before name. The check against "name" still passes, but
		// readMapFromCSVFile keeps the space and reads the header row as an ordinary entry, with
		// column 0 as key and column 1 as value.
		Path csv = write(dir, "data.csv", "id; name\n1;Ada\n2;Bob\n");
		List<CSVRecord> records = CSVUtils.checkHeaderAndParse(csv.toString(), List.of("id", "name"), ";");
		assertEquals(List.of(List.of("1", "Ada"), List.of("2", "Bob")), records.stream().map(CSVRecord::toList).toList());
		assertEquals(Map.of("id", " name", "1", "Ada", "2", "Bob"), CSVUtils.readMapFromCSVFile(csv, ";", 0, 1));
		// No descriptor stays open below the directory once parsing and reading have returned.
		assertEquals(0, openFilesBelow(dir));
	}

	@Test
	void checkHeaderAndParseRejectsAWrongHeaderAndAnEmptyFile() throws IOException {
		Path csv = write(dir, "data.csv", "id;title\n1;Ada\n");
		IllegalArgumentException wrong = assertThrows(IllegalArgumentException.class,
				() -> CSVUtils.checkHeaderAndParse(csv.toString(), List.of("id", "name"), ";"));
		// The message lists the expected header first, then the header found.
		assertEquals("Expected Header [id, name], found [id, title]", wrong.getMessage());
		// An empty file has no header to check and is rejected as well.
		Path empty = write(dir, "empty.csv", "");
		assertThrows(IllegalArgumentException.class,
				() -> CSVUtils.checkHeaderAndParse(empty.toString(), List.of("id"), ";"));
		assertEquals(0, openFilesBelow(dir));
	}

	@Test
	void tarXZArchivesAreReadAsFilesAndAsStreams() throws IOException {
		// A relative path, resolved against the working directory the tests run in.
		String archive = "resources/tar-example/tarfile.tar.xz";
		// Entries are written below the given directory and returned as files in archive order.
		TarEntryIterator<File> files = TarEntryIterator.getFileIteratorFromTarXZFile(archive, dir.toFile());
		List<String> extracted = new ArrayList<>();
		while (files.hasNext()) {
			extracted.add(dir.relativize(files.next().toPath()).toString());
		}
		assertEquals(List.of("tar-example/hello.txt", "tar-example/notes/note.txt", "tar-example/numbers.txt"),
				extracted);
		assertEquals("one\ntwo\nthree\n", Files.readString(dir.resolve("tar-example/numbers.txt")));
		// After the last entry, next throws rather than returning null.
		assertThrows(NoSuchElementException.class, files::next);
		// An ordinary file given as the output directory makes extraction fail with an
		// UncheckedIOException, raised on the call to next.
		File notADirectory = write(dir, "plain.txt", "").toFile();
		assertThrows(UncheckedIOException.class,
				() -> TarEntryIterator.getFileIteratorFromTarXZFile(archive, notADirectory).next());

		TarEntryIterator<Pair<InputStream, String>> entries = TarEntryIterator
				.getPairIterator(FileCompressionUtils.inputStreamFromTarXZFile(archive));
		// hasNext can be called twice without skipping an entry.
		assertTrue(entries.hasNext() && entries.hasNext());
		Pair<InputStream, String> first = entries.next();
		assertEquals("tar-example/hello.txt", first.second);
		// The stream in the first pair holds exactly that entry's bytes.
		assertEquals("Hello from the tar example.\n", new String(first.first.readAllBytes()));

		// Without an output directory, a top-level entry goes to the working directory.
		String name = "extracted-" + dir.getFileName() + ".txt";
		// Builds a one-entry tar in memory. Its name includes the temp folder's name, so the file
		// name differs from run to run.
		ByteArrayOutputStream tar = new ByteArrayOutputStream();
		try (TarArchiveOutputStream out = new TarArchiveOutputStream(tar)) {
			TarArchiveEntry entry = new TarArchiveEntry(name);
			// The entry size must be set before putArchiveEntry and must match the two bytes
			// written.
			entry.setSize(2);
			out.putArchiveEntry(entry);
			out.write("hi".getBytes());
			out.closeArchiveEntry();
		}
		// The finally block removes the extracted file from the working directory even when the
		// check fails.
		try {
			File topLevel = TarEntryIterator
					.getFileIterator(new TarArchiveInputStream(new ByteArrayInputStream(tar.toByteArray())), null).next();
			assertEquals("hi", Files.readString(topLevel.toPath()));
		} finally {
			Files.deleteIfExists(Path.of(name));
		}
	}

	@Test
	void serializationsRoundTripWithAndWithoutXZ() throws Exception {
		ArrayList<String> list = new ArrayList<>(List.of("a", "b"));
		// Each format is checked plain and XZ-compressed. The flag is appended to the file names
		// so the two rounds write separate files.
		for (boolean xz : new boolean[] { false, true }) {
			Path binary = dir.resolve("list.bin" + xz);
			Path xml = dir.resolve("list.xml" + xz);
			Path json = dir.resolve("list.json" + xz);
			Serializations.saveToFile(list, binary, xz);
			assertEquals(list, Serializations.readFromFile(binary.toString(), xz));
			Serializations.serializeToXML(list, xml, xz);
			assertEquals(list, Serializations.deserializeFromXML(xml, xz));
			Serializations.serializeToJSON(list, json, xz);
			assertEquals(list, Serializations.deSerializeFromJSON(json, xz, ArrayList.class));
		}
		// The overloads without a flag write the binary form compressed and the XML form plain,
		// which is why each is read back with true and false respectively.
		Serializations.saveToFile(list, dir.resolve("default.bin"));
		assertEquals(list, Serializations.readFromFile(dir.resolve("default.bin").toString(), true));
		Serializations.serializeToXML(list, dir.resolve("default.xml"));
		assertEquals(list, Serializations.deserializeFromXML(dir.resolve("default.xml"), false));
		// A missing file is reported as an UncheckedIOException.
		assertThrows(UncheckedIOException.class, () -> Serializations.deserializeFromXML(dir.resolve("missing.xml"), false));
	}

	@Test
	void fileUtilsWriteHashAndNameFiles() throws Exception {
		Path folder = dir.resolve("new/folder");
		// The parent folder new is created along with folder.
		FileUtils.createDirectory(folder.toString());
		Path text = folder.resolve("text.txt");
		FileUtils.writeToFile(text.toString(), "abc");
		// The true flag appends instead of overwriting, and the two writes together give abc\nd\n.
		FileUtils.writeToFile(text.toString(), List.of("d"), true);
		assertEquals("abc\nd\n", Files.readString(text));
		// The hash comes back as an uppercase hexadecimal string.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", FileUtils.md5Hash(write(dir, "abc.txt", "abc").toString()));

		ByteArrayOutputStream console = new ByteArrayOutputStream();
		Path log = dir.resolve("log.txt");
		// Each line printed goes into the log file as it is, and to the given stream prefixed by
		// the log path in brackets.
		PrintStream both = FileUtils.printToFileAnd(new PrintStream(console, true), log);
		both.println("hello");
		// The log is read only after the combined stream is closed.
		both.close();
		assertEquals("[" + log + "] hello\n", console.toString());
		assertEquals("hello\n", Files.readString(log));

		// The extension keeps its dot. A name without a dot comes back whole, even when a parent
		// folder contains a dot.
		assertEquals(".txt", FileUtils.getFileNameExtension("a.b/c.txt"));
		assertEquals("file", FileUtils.getFileNameExtension("dir/file"));
		assertEquals("c", FileUtils.getFileNameExtension("a.b/c"));
		assertEquals("text.txt", FileUtils.getFileBasename(text));
		assertEquals(Files.getLastModifiedTime(text), FileUtils.getLastModificationTime(text));
		// With false the path stays relative; with true it is made absolute against the working
		// directory.
		assertEquals(List.of("rel", Path.of("rel").toAbsolutePath().toString()),
				List.of(FileUtils.pathListToString(List.of(Path.of("rel")), false).get(0),
						FileUtils.pathListToString(List.of(Path.of("rel")), true).get(0)));
	}
}
