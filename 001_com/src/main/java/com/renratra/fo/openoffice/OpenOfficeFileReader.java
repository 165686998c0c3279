/*
 * Opens the zip, parses styles.xml and then content.xml into JDOM documents, and closes the zip,
 * so the returned file holds no open stream.
 */
package com.renratra.fo.openoffice;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Reads an ODF file (.odt): a zip that must hold a well-formed styles.xml and content.xml.
 */
public class OpenOfficeFileReader {

	public static OpenOfficeFile read(String path) throws Exception {
		try (ZipFile zip = new ZipFile(path)) {
			return new OpenOfficeFile(read(zip, "styles.xml"), read(zip, "content.xml"));
		}
	}

	private static Document read(ZipFile zip, String name) throws Exception {
		ZipEntry entry = zip.getEntry(name);
		if (entry == null) {
			// A missing part fails the read with a message naming both the zip and the entry.
			throw new FileNotFoundException(zip.getName() + " não tem " + name);
		}
		try (InputStream in = zip.getInputStream(entry)) {
			SAXBuilder builder = new SAXBuilder();
			// Every external entity, such as a DTD, resolves to empty text, so parsing reads
			// nothing outside the zip.
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			return builder.build(in);
		}
	}
}
