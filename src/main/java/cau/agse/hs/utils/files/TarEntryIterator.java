/*
 * Walks the regular-file entries of a tar stream one at a time as an Iterator, skipping directory
 * entries. hasNext advances the shared TarArchiveInputStream to the next file entry and remembers
 * it in nextEntryToBeReturned, while currentEntryReturned keeps repeated hasNext calls from
 * skipping entries. next then hands the pending entry to the subclass hook returnNextIteratorItem.
 * The two factories choose that hook: one extracts each entry into a file under a base directory,
 * the other returns the stream itself with the entry name. Because every item reads from the one
 * archive stream, items must be consumed in order before advancing.
 */
package cau.agse.hs.utils.files;

import cau.agse.hs.utils.misc.Pair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;

public abstract class TarEntryIterator<T> implements Iterator<T> {
    /**
     * Entry the stream is positioned at; null before the first hasNext and after the archive is
     * exhausted.
     */
    TarArchiveEntry nextEntryToBeReturned = null;
    /**
     * True once next has handed out nextEntryToBeReturned, so the following hasNext must advance
     * the stream.
     */
    boolean currentEntryReturned = false;
    TarArchiveInputStream tarArchiveInputStream;

    File baseOutputDirectory;

    public static TarEntryIterator<File> getFileIteratorFromTarXZFile(String filename, File baseOutputDirectory) throws IOException {
        return getFileIterator(FileCompressionUtils.inputStreamFromTarXZFile(filename), baseOutputDirectory);
    }

    public static TarEntryIterator<File> getFileIterator(TarArchiveInputStream tarArchiveInputStream, File baseOutputDirectory) {
        return new TarEntryIterator<File>(tarArchiveInputStream, baseOutputDirectory) {

            @Override
            protected File returnNextIteratorItem() throws FileNotFoundException, IOException {
                return returnNextIteratorFileItem();
            }
        };
    }

    public static TarEntryIterator<Pair<InputStream, String>> getPairIterator(TarArchiveInputStream tarArchiveInputStream) {
        return new TarEntryIterator<Pair<InputStream, String>>(tarArchiveInputStream, null) {

            @Override
            protected Pair<InputStream, String> returnNextIteratorItem() throws FileNotFoundException, IOException {
                return returnNextIteratorPairItem();
            }
        };

    }

    public TarEntryIterator(TarArchiveInputStream tarArchiveInputStream, File baseOutputDirectory) {
        this.tarArchiveInputStream = tarArchiveInputStream;
        this.baseOutputDirectory = baseOutputDirectory;
    }

    @Override
    public boolean hasNext() {
        // A pending entry not yet returned makes hasNext repeatable: calling it twice does not
        // move the stream past an unread entry.
        if (nextEntryToBeReturned != null && !currentEntryReturned) {
            return true;
        }
        try {
            nextEntryToBeReturned = tarArchiveInputStream.getNextTarEntry();
            while (nextEntryToBeReturned != null) {
                // Directory entries are skipped; directories needed for files are created by the
                // file extractor through mkdirs.
                if (nextEntryToBeReturned.isDirectory()) {
                    nextEntryToBeReturned = tarArchiveInputStream.getNextTarEntry();
                } else {
                    break;
                }
            }
            currentEntryReturned = false;
            return nextEntryToBeReturned != null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Set before the hook runs, so even if extraction throws, the next hasNext moves on to the
        // following entry.
        currentEntryReturned = true;
        try {
            return returnNextIteratorItem();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected abstract T returnNextIteratorItem() throws FileNotFoundException, IOException;

    protected File returnNextIteratorFileItem() throws FileNotFoundException, IOException {
        File curfile = new File(baseOutputDirectory, nextEntryToBeReturned.getName());
        // With a null base directory, new File(null, name) resolves against the working directory,
        // so that becomes the base for the check. Example: base /out and entry ../etc/x normalize
        // to /etc/x, which does not start with /out, so an IOException is thrown; Path.startsWith
        // compares whole components, so /outer/x is rejected as well.
        Path basePath = (baseOutputDirectory == null ? new File("") : baseOutputDirectory).toPath().toAbsolutePath().normalize();
        if (!curfile.toPath().toAbsolutePath().normalize().startsWith(basePath)) {
            throw new IOException("Entry is outside of the output directory: " + nextEntryToBeReturned.getName());
        }
        File parent = curfile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream outputStream = new FileOutputStream(curfile)) {
            // Copies only the current entry's bytes, since the tar stream reports end of data at
            // the end of each entry.
            IOUtils.copy(tarArchiveInputStream, outputStream);
        }
        return curfile;

    }

    protected Pair<InputStream, String> returnNextIteratorPairItem() {
        // The returned stream is the archive stream itself, positioned at this entry's data; it
        // must be read before the next hasNext and must not be closed, or later entries become
        // unreadable.
        return new Pair<>(tarArchiveInputStream, nextEntryToBeReturned.getName());
    }
}
