/*
 * Turns a bean into a dom4j document by encoding it to bytes in memory and parsing them back. Any
 * XML stream is parsed with a new SAX reader on each call, so calls share no reader state.
 */
package com.renratra.utils.xml;

import java.beans.ExceptionListener;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * Reads XML documents and writes JavaBeans as XML (the java.beans.XMLEncoder form), on dom4j.
 */
public class EvoXmlFileUtils {

	/**
	 * The document of the bean as XMLEncoder writes it: a java element holding an object element
	 * with one void element per property that differs from a new bean. A null listener keeps the
	 * encoder's own, which prints the problems.
	 */
	public static Document encodeObjectToDocument(Object bean, ExceptionListener listener) throws DocumentException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(out);
		encoder.setExceptionListener(listener);
		encoder.writeObject(bean);
		// Closing writes the closing tags and flushes; reading the bytes before this would give an
		// unfinished document.
		encoder.close();
		return load(new ByteArrayInputStream(out.toByteArray()), null);
	}

	/**
	 * @param systemId where relative references of the document are resolved from; may be null
	 */
	public static Document load(InputStream in, String systemId) throws DocumentException {
		return new SAXReader().read(in, systemId);
	}
}
