package cau.agse.hs.utils.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.xz.XZCompressorInputStream;

/**
 * Class providing the possibility to read compressed files.
 */
public class FileCompressionUtils {

	/**
	 * Reads a {@link File} and returns an {@link TarArchiveInputStream} containing
	 * the files.
	 *
	 * @param file the tar.xz File to scan for files.
	 * @return the TarArchiveInputStream
	 * @throws IOException if the file cannot be opened or read.
	 */
	public static TarArchiveInputStream inputStreamFromTarXZFile(File file) throws IOException {
		// The caller owns the returned stream; closing it closes the XZ and file streams beneath
		// it.
		FileInputStream fileInputStream = new FileInputStream(file);
		// The tar reader sees the decompressed bytes, so the file must be a tar archive compressed
		// with XZ.
		XZCompressorInputStream xzCompressorInputStream;
		try {
			xzCompressorInputStream = new XZCompressorInputStream(fileInputStream);
		} catch (IOException e) {
			fileInputStream.close();
			throw e;
		}
		return new TarArchiveInputStream(xzCompressorInputStream);
	}

	/**
	 * Reads a file and returns an {@link TarArchiveInputStream} containing the
	 * files.
	 *
	 * @param filename the name of the tar.xz File to scan for files.
	 * @return the TarArchiveInputStream
	 * @throws IOException if the file cannot be opened or read.
	 */
	public static TarArchiveInputStream inputStreamFromTarXZFile(String filename) throws IOException {
		return inputStreamFromTarXZFile(new File(filename));
	}

}
