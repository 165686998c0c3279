/*
 * Checks that ListToFileStreamer writes each item of a list as a text line inside a zip file, and
 * that AsyncStream delivers all printed text in order by the time it is closed. The
 * TemporaryFolder rule gives each test a fresh folder and deletes it afterwards.
 */
package com.renratra.utils.stream;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StreamsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listIsWrittenToAZippedTextFile() throws Exception {
		// as ListToFileStreamer.main does, into a temporary folder
		ListToFileStreamer.writeListToZippedFile(Arrays.asList(345, "um", "dois"), tmp.getRoot().getPath(), "teste", ".txt");
		// The zip is named after the base name, and its entry is the base name plus the extension;
		// each item is written in its string form and ends with CRLF.
		ZipFile zip = new ZipFile(new File(tmp.getRoot(), "teste.zip"));
		ZipEntry entry = zip.getEntry("teste.txt");
		assertEquals("345\r\num\r\ndois\r\n", new String(zip.getInputStream(entry).readAllBytes()));
		// Closing releases the file before the rule deletes the folder.
		zip.close();
	}

	@Test
	public void asyncStreamWritesEverythingInOrderByClose() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		AsyncStream stream = new AsyncStream(out);
		stream.print("SELECT 1");
		stream.println(";");
		stream.println(Integer.valueOf(2));
		// Output is written asynchronously, so it is read only after close; println here ends
		// lines with "\n" alone.
		stream.close();
		assertEquals("SELECT 1;\n2\n", out.toString());
	}
}
