package cau.agse.hs.utils.files;

import cau.agse.hs.utils.lists.misc.ListTools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang3.StringUtils;

public class CSVUtils {
	/**
	 * Reads a csv file and checks if the header, first line, is as expected.NOTE:
	 * the function ignores whitespaces when comparing the header!
	 *
	 * @param fileName       the name of the csv file
	 * @param expectedHeader the expected header
	 * @param csvDelimiter   the ccv delimiter used to separate the entries in a
	 *                       single line along a row of the csv file.
	 * @return the records of the csv file following the header.
	 * @throws IOException             when running into IO issues.
	 * @throws IllegalArgumentException the file is empty or has not the expected
	 *                                  header.
	 */
	public static List<CSVRecord> checkHeaderAndParse(String fileName, List<String> expectedHeader, String csvDelimiter)
			throws IOException {

		File csvFile = new File(fileName);
		// The file is read with the platform default charset, so the same file can parse
		// differently on another system.
		try (CSVParser parser = CSVParser.parse(csvFile, Charset.defaultCharset(),
				CSVFormat.Builder.create().setDelimiter(csvDelimiter).build())) {
			// The header taken from this iterator below is therefore not among the returned rows.
			Iterator<CSVRecord> iterator = parser.iterator();

			// An empty file has no header line and fails with an exception that carries no message.
			if (!iterator.hasNext()) {
				throw new IllegalArgumentException();
			}

			// comparing with the expected result.
			CSVRecord headerLine = iterator.next();
			// Compares the string forms of both lists with all whitespace removed. A line "id, name"
			// split at "," gives [id,  name], which matches the expected [id, name]. Cell borders
			// inside the text are not told apart, so one cell "a,b" matches two cells a and b.
			if (!StringUtils.deleteWhitespace(headerLine.toList().toString())
					.equals(StringUtils.deleteWhitespace(expectedHeader.toString()))) {
				throw new IllegalArgumentException("Expected Header " + expectedHeader + ", found " + headerLine.toList());
			}

			// create the result
			return ListTools.listFromIterator(iterator);
		}
	}

	/**
	 * Parses a CSV file, using the csvDelimiter to split the single lines. Add the
	 * entries from the column with the keyIndex to the map and assign the value
	 * from another column with the valueIndex.
	 *
	 * @param fileName     name of the csvFile to parse.
	 * @param csvDelimiter the character to use as delimiter
	 * @param indexKey     the index of the column to use as key
	 * @param indexValue   the index of the column to use as value
	 * @return the map (String to String)
	 * @throws IOException during reading issues.
	 */
	public static Map<String, String> readMapFromCSVFile(Path fileName, String csvDelimiter, int indexKey,
			int indexValue) throws IOException {
		return readMapFromCSVFile(fileName, csvDelimiter, indexKey, indexValue, (String v) -> v);
	}

	/**
	 * Parses a CSV file, using the csvDelimiter to split the single lines. Add the
	 * entries from the column with index the keyIndex to the map and assign the
	 * value from another column with index the valueIndex to the map to this key.
	 *
	 * @param fileName     name of the csvFile to parse.
	 * @param csvDelimiter the character to use as delimiter
	 * @param indexKey     the index to the column to use as key.
	 * @param indexValue   the index of the column to use as value
	 * @param normalizer   function to convert strings into other strings.
	 * @return the map (String to String)
	 * @throws IOException during reading issues.
	 */
	public static Map<String, String> readMapFromCSVFile(Path fileName, String csvDelimiter, int indexKey,
			int indexValue, Function<String, String> normalizer) throws IOException {
		// Every row, a header included, becomes an entry. If keys collide after normalizing, the
		// later row wins.
		HashMap<String, String> result = new HashMap<String, String>();

		File csvFile = fileName.toFile();
		try (CSVParser parser = CSVParser.parse(csvFile, Charset.defaultCharset(),
				CSVFormat.Builder.create().setDelimiter(csvDelimiter).build())) {
			for (CSVRecord csvRecord : parser) {
				// A row shorter than either index makes get throw.
				result.put(normalizer.apply(csvRecord.get(indexKey)), normalizer.apply(csvRecord.get(indexValue)));
			}
		}
		return result;
	}
}
