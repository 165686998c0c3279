/*
 * A static factory that runs a JDOM element through an XSLT stylesheet, keeps the resulting XSL-FO
 * in memory, and hands the bytes to a new modeless FOPPreviewWindow that has no owner. The String
 * overload finds the stylesheet on the class path and closes it after use.
 */
package com.renratra.utils.fop;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Element;
import org.jdom.transform.JDOMSource;

/**
 * Turns an XML tree into XSL-FO through a stylesheet, and shows the result in a preview window.
 */
public class FOPFactory {

	private FOPFactory() {
	}

	public static FOPPreviewWindow createFOPPreviewWindow(Element xml, InputStream xsl) throws Exception {
		// getResourceAsStream returns null for a missing resource. That case is reported as a
		// FileNotFoundException instead of failing inside the transformer.
		if (xsl == null) {
			throw new FileNotFoundException("Modelo XSL não encontrado");
		}
		ByteArrayOutputStream fo = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer(new StreamSource(xsl)).transform(new JDOMSource(xml), new StreamResult(fo));
		return new FOPPreviewWindow(fo.toByteArray(), false, null);
	}

	/**
	 * @param xslPath The stylesheet's path in the class path.
	 */
	public static FOPPreviewWindow createFOPPreviewWindow(Element xml, String xslPath) throws Exception {
		// try-with-resources accepts a null resource, so a wrong path still reaches the null check
		// of the other overload.
		try (InputStream xsl = FOPFactory.class.getClassLoader().getResourceAsStream(xslPath)) {
			return createFOPPreviewWindow(xml, xsl);
		}
	}
}
