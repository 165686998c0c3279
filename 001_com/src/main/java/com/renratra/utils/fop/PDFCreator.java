/*
 * A singleton that lays out XSL-FO bytes with FOP and returns the PDF bytes, all in memory.
 */
package com.renratra.utils.fop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;

/**
 * Lays out an XSL-FO document as a PDF through FOP.
 */
public class PDFCreator {

	private static final PDFCreator INSTANCE = new PDFCreator();
	private final FopFactory fopFactory = FopFactory.newInstance(new File(".").toURI());

	private PDFCreator() {
	}

	public static PDFCreator getPDFCreator() {
		return INSTANCE;
	}

	public byte[] createPdfFromFo(byte[] fo) throws Exception {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// An identity transform streams the FO as SAX events into a Fop that writes PDF into the
		// buffer. Layout errors surface as the thrown exception.
		TransformerFactory.newInstance().newTransformer().transform(new StreamSource(new ByteArrayInputStream(fo)),
				new SAXResult(fopFactory.newFop(MimeConstants.MIME_PDF, pdf).getDefaultHandler()));
		// The buffer holds the complete PDF, because the transform has ended the document before
		// returning.
		return pdf.toByteArray();
	}
}
