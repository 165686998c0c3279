/*
 * Both methods build a fresh JAXBContext for the given class on every call and work on in-memory
 * strings.
 */
package com.renratra.utils.xml;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

/**
 * Turns JAXB objects into XML text and back.
 */
public class JAXBMarshallerHelper {

	/**
	 * The object's class must be an XML root element.
	 */
	public static String marshaller(Object object, Class<?> type) throws JAXBException {
		StringWriter writer = new StringWriter();
		JAXBContext.newInstance(type).createMarshaller().marshal(object, writer);
		return writer.toString();
	}

	public static Object unmarshaller(String xml, Class<?> type) throws JAXBException {
		// Unmarshalling by declared type needs no root-element annotation and does not check the
		// element's name; getValue unwraps the returned JAXBElement.
		return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), type).getValue();
	}
}
