package com.renratra.fo.openoffice;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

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
			throw new FileNotFoundException(zip.getName() + " não tem " + name);
		}
		try (InputStream in = zip.getInputStream(entry)) {
			return new SAXBuilder().build(in);
		}
	}
}
