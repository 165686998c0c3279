/*
 * Writes the toString of each list element as one line to a plain file, to a single entry inside a
 * zip file, or to any given stream, with CRLF as the default line terminator.
 */
package com.renratra.utils.stream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ListToFileStreamer {

    public static void writeListToFile(List<?> list, String path, String filename, String extension) throws Exception {
        FileOutputStream fos = new FileOutputStream(path + File.separator + filename + "." + extension);
        writeListToStream(list, fos);
        fos.close();
    }

    public static void writeListToZippedFile(List<?> list, String path, String filename, String extension) throws Exception {
        FileOutputStream fos = new FileOutputStream(path + File.separator + filename + ".zip");
        ZipOutputStream zos = new ZipOutputStream(fos);
        // Unlike writeListToFile, no dot is inserted here, so the extension must carry its own, as
        // main does with ".txt", giving the entry teste.txt inside teste.zip.
        ZipEntry entry = new ZipEntry(filename + extension);
        zos.putNextEntry(entry);
        writeListToStream(list, zos);
        zos.closeEntry();
        // finish completes the zip data without closing the underlying file stream, which is
        // closed separately below.
        zos.finish();

        fos.close();
    }

    public static void writeListToStream(List<?> list, OutputStream stream) throws Exception {
        writeListToStream(list, stream, "\r\n");
    }

    public static void writeListToStream(List<?> list, OutputStream stream, String lineTerminator) throws Exception {

        Iterator<?> iterator = list.iterator();

        while (iterator.hasNext()) {
            // Bytes use the platform default charset; a null element makes toString throw.
            stream.write(iterator.next().toString().getBytes());
            stream.write(lineTerminator.getBytes());
        }
    }

    public static void main(String[] args) {

        Object[] teste = {new Integer(345346546), "one", "dois", "3", "chega", new Object()};

        try {
            writeListToZippedFile(Arrays.asList(teste), "/tmp", "teste", ".txt");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
