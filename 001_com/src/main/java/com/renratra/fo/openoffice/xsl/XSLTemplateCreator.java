/*
 * Wraps a sample FO document into a stylesheet. The parsed root becomes literal output inside one
 * xsl:template, and the result is written back as pretty-printed bytes.
 */
package com.renratra.fo.openoffice.xsl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Makes an XSL stylesheet whose one template, on the given element, writes the XSL-FO document: a
 * start to fill with the values of that element.
 */
public class XSLTemplateCreator {
	private static final Namespace XSL = Namespace.getNamespace("xsl", "http://www.w3.org/1999/XSL/Transform");

	public byte[] createTemplate(byte[] fo, String baseMatch) throws Exception {
		// Detached so it can be placed in the template, since JDOM will not add an element that
		// still has a parent.
		Element root = new SAXBuilder().build(new ByteArrayInputStream(fo)).detachRootElement();
		Element template = new Element("template", XSL);
		// baseMatch is an XSLT match pattern such as "/", and the whole FO copy is written each
		// time it matches.
		template.setAttribute("match", baseMatch);
		template.addContent(root);
		Element stylesheet = new Element("stylesheet", XSL);
		stylesheet.setAttribute("version", "1.0");
		stylesheet.addNamespaceDeclaration(root.getNamespace());
		stylesheet.addContent(template);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XMLOutputter(Format.getPrettyFormat()).output(new Document(stylesheet), out);
		return out.toByteArray();
	}
}
