/*
 * A single shared instance builds a new TransformerFactory and Transformer on every call,
 * streaming the XML through the stylesheet into the output.
 */
package com.renratra.utils.xml;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Applies an XSL stylesheet to an XML document.
 */
public class XSLTransformer {

	private static final XSLTransformer INSTANCE = new XSLTransformer();

	private XSLTransformer() {
	}

	public static XSLTransformer getXSLTransformer() {
		return INSTANCE;
	}

	public void transform(InputStream xml, InputStream xsl, OutputStream out) throws Exception {
		// A null stylesheet stream fails here with its own message before any factory is made.
		if (xsl == null) {
			throw new IllegalArgumentException("Modelo XSL não encontrado");
		}
		TransformerFactory.newInstance().newTransformer(new StreamSource(xsl)).transform(new StreamSource(xml), new StreamResult(out));
	}
}
