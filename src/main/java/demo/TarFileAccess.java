/*
 * Walks the entries of the XZ-compressed sample tar through TarEntryIterator, with /tmp as its
 * directory, and prints each File's absolute path.
 */
package demo;

import cau.agse.hs.utils.files.TarEntryIterator;

import java.io.File;
import java.io.IOException;

public class TarFileAccess {
    public static String testFileNameTarGZ = "resources/tar-example/tarfile.tar.gz";
    public static String testFileNameTarXZ = "resources/tar-example/tarfile.tar.xz";

    public static void main(String[] args) throws IOException {
        TarEntryIterator<File> fileIterator =
                TarEntryIterator.getFileIteratorFromTarXZFile(testFileNameTarXZ, new File("/tmp"));
        while (fileIterator.hasNext()) {
            File nextFile = fileIterator.next();
            System.out.println("name: " + nextFile.getAbsolutePath());
            // Blocks for one byte of standard input between entries.
            System.in.read();
        }
    }
}
