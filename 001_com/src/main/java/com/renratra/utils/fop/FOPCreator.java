/*
 * A singleton that serialises a SimpleXMLElement and pipes it through XSLTransformer, writing
 * XSL-FO to the caller's stream.
 */
package com.renratra.utils.fop;

import com.renratra.utils.xml.SimpleXMLElement;
import com.renratra.utils.xml.XSLTransformer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Turns an XML tree into XSL-FO through a stylesheet.
 */
public class FOPCreator {

	private static final FOPCreator INSTANCE = new FOPCreator();

	private FOPCreator() {
	}

	public static FOPCreator getFOPCreator() {
		return INSTANCE;
	}

	public void createFOfromXML(SimpleXMLElement xml, InputStream xsl, OutputStream out) throws Exception {
		// The tree is rendered with toString and encoded as UTF-8 in memory before the transform
		// reads it. Neither the stylesheet stream nor the output stream is closed here.
		XSLTransformer.getXSLTransformer().transform(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8)), xsl, out);
	}
}
