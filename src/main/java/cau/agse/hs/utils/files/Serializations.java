/*
 * Reads and writes single objects to files in three formats (Java serialization, the JavaBeans XML
 * encoding and Gson JSON), each optionally passed through XZ compression. makeOutputStream is the
 * shared writing path: it opens the file and, when compression is on, wraps it in an XZ stream at
 * the strongest LZMA2 preset. The readers build the matching XZ input chain themselves. A file can
 * only be read back with the same format and compression flag it was written with. The defaults
 * differ per format: the Java serialization helpers compress by default, while the XML helper does
 * not.
 */
package cau.agse.hs.utils.files;

import com.google.gson.Gson;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.UnsupportedOptionsException;
import org.tukaani.xz.XZInputStream;
import org.tukaani.xz.XZOutputStream;

public class Serializations {

    @Deprecated
    private static <T> void printIterable(Iterable<T> elements) {
        for (T element : elements) {
            System.out.println(element);
        }
    }

    public static OutputStream makeOutputStream(Path fileName, boolean enableCompression) throws UnsupportedOptionsException, FileNotFoundException, IOException {
        OutputStream fileOut = Files.newOutputStream(fileName);
        // The XZ stream writes its trailing data on close, so the returned stream must be closed
        // for the file to be readable again.
        return enableCompression ? new XZOutputStream(fileOut, new LZMA2Options(LZMA2Options.PRESET_MAX)) : fileOut;
    }

    public static InputStream makeInputSteam (String fileName, boolean enableCompression) throws IOException {
        FileInputStream fileIn = new FileInputStream(fileName);
        // The buffer sits under the XZ decoder so it reads compressed bytes from memory rather
        // than straight from the file.
        return enableCompression ? new XZInputStream(new BufferedInputStream(fileIn)) : fileIn;
    }

    public static <T extends Serializable> void saveToFile(T objectToSave, Path fileName) throws IOException {
        saveToFile(objectToSave, fileName, true);
    }
    public static <T extends Serializable> void  saveToFile(T objectToSave, Path fileName, boolean enableCompression) throws IOException {
        // Resources close in reverse order, so the object stream flushes first and the XZ stream
        // then completes the file; both are also closed when writeObject throws.
        try (OutputStream fileOut = makeOutputStream(fileName, enableCompression);
             ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            out.writeObject(objectToSave);
        }
    }

    public static <T extends Serializable> T readFromFile(String fileName) throws ClassNotFoundException, IOException {
        return readFromFile(fileName, true);
    }

    public static <T extends Serializable> T readFromFile(String fileName, boolean enableCompression) throws ClassNotFoundException, IOException {
        try (FileInputStream fileIn = new FileInputStream(fileName);
             ObjectInputStream inStream = enableCompression ?
                     new ObjectInputStream(new XZInputStream(new BufferedInputStream(fileIn))) :
                     new ObjectInputStream(fileIn)) {
            // The cast is unchecked, so a file holding another type fails with ClassCastException
            // only where the caller assigns the result, not here.
            return (T) inStream.readObject();
        }
    }

    public static <T> void serializeToXML(T objectToSave, Path fileName) throws IOException {
        serializeToXML(objectToSave, fileName, false);
    }

    public static <T> void serializeToXML(T objectToSave, Path fileName, boolean enableCompression) throws IOException {
        OutputStream fileOut = makeOutputStream(fileName, enableCompression);
        XMLEncoder encoder = new XMLEncoder(fileOut);
        // XMLEncoder reports problems to this listener instead of throwing, so a failure while
        // encoding is only printed and the method still returns normally.
        encoder.setExceptionListener(new ExceptionListener() {
            public void exceptionThrown(Exception e) {
                System.out.println("Exception! :" + e.toString());
                e.printStackTrace();
            }
        });
        encoder.writeObject(objectToSave);
        encoder.close();
        fileOut.close();
    }


    /**
     * Unlike the other readers, an I/O failure here surfaces as UncheckedIOException, so callers
     * need no throws clause but must cast the returned Object themselves.
     */
    public static Object deserializeFromXML(Path fileName, boolean enableCompression) {
        try {
            InputStream fileIn = enableCompression ?
                    new XZInputStream(new BufferedInputStream(Files.newInputStream(fileName))) :
                    Files.newInputStream(fileName);
            XMLDecoder decoder = new XMLDecoder(fileIn);
            Object result = decoder.readObject();
            decoder.close();
            return result;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T> void serializeToJSON(T objectToSave, Path fileName, boolean enableCompression) throws FileNotFoundException, IOException {
        // The writer uses the platform default charset, as does the reader in deSerializeFromJSON;
        // closing the writer also closes and completes the underlying, possibly XZ, stream.
        try (OutputStreamWriter stream = new OutputStreamWriter(makeOutputStream(fileName, enableCompression))) {
            Gson gson = new Gson();
            gson.toJson(objectToSave, stream);
        }
    }

    public static <T> T deSerializeFromJSON(Path fileName, boolean enableCompression, Class<T> classOfT) throws FileNotFoundException, IOException {
        try (InputStream fileIn = Files.newInputStream(fileName);
             Reader reader = new InputStreamReader(enableCompression ? new XZInputStream(new BufferedInputStream(fileIn)) : fileIn)) {
            return new Gson().fromJson(reader, classOfT);
        }
    }

}
