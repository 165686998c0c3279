/*
 * Builds an XSLT stylesheet from a template document. It reads the template, copies its root, and
 * adds one xsl:template per style key in properties. Each template holds one xsl:choose per
 * property name. That choose fires when the source element carries the attribute and calls the
 * named template create_attribute with the mapped name and a value. The finished tree is written
 * to templateOut. The streams are neither opened nor closed here.
 */
package com.renratra.fo.openoffice.fo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class Step2_3Generator {
	protected static final Namespace fo1NS = Namespace.getNamespace("fo1","urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0");
	/**
	 * Every element this class creates is in the XSLT namespace.
	 */
	protected static final Namespace xslNS = Namespace.getNamespace("xsl","http://www.w3.org/1999/XSL/Transform");

	
	public void generate(InputStream templateIn,HashMap<String,HashMap<String,String>> properties, HashMap<String, HashMap<String, HashMap<String, String>>> propertiesValues, OutputStream templateOut) throws Exception {
		SAXBuilder builder = new SAXBuilder();
		Document emptyDocument = builder.build(templateIn);
		// The clone has no parent, so it can become the root of the new Document built from it
		// below.
		Element root = (Element) emptyDocument.getRootElement().clone();
		for(String style : properties.keySet().toArray(new String[properties.size()]) ) {
			Element styleElement = new Element("template",xslNS);
			styleElement.setAttribute("match", style);
			HashMap<String, String> styleProperties = properties.get(style);
			for(String nameOld : styleProperties.keySet().toArray(new String[styleProperties.size()])) {
				// A key starting with "@" is not a property of its own. It holds a fixed value for
				// the property of the same name without the "@".
				if(nameOld.indexOf("@")==0) continue;
				String nameNew = styleProperties.get(nameOld);
				Element chooseElement = new Element("choose",xslNS);
				Element whenElement = new Element("when",xslNS);
				whenElement.setAttribute("test", "@"+nameOld);
				Element callElement = new Element("call-template",xslNS);
				callElement.setAttribute("name", "create_attribute");
				Element paramName = new Element("with-param",xslNS);
				paramName.setAttribute("name", "name");
				paramName.setText(nameNew);
				callElement.addContent(paramName);
				Element paramValue = new Element("with-param",xslNS);
				paramValue.setAttribute("name", "value");
				// There are three ways to get the value. For example, with "size"->"font-size" and
				// "@size"->"12pt", the value is the literal text 12pt.
				if(styleProperties.containsKey("@"+nameOld)) {
					paramValue.setText(styleProperties.get("@"+nameOld));
				} else 	if(propertiesValues.containsKey(style) && propertiesValues.get(style).containsKey(nameOld)) {
					HashMap<String,String> valuesMap = propertiesValues.get(style).get(nameOld);
					Element chooseValueElement = new Element("choose",xslNS);
					for(String key : valuesMap.keySet()) {
						Element whenValueElement = new Element("when",xslNS);
						whenValueElement.setAttribute("test", "@"+nameOld+"='"+key+"'");
						whenValueElement.setText(valuesMap.get(key));
						chooseValueElement.addContent(whenValueElement);
					}
					paramValue.addContent(chooseValueElement);
				} else {
					Element valueElement = new Element("value-of",xslNS);
					valueElement.setAttribute("select", "@"+nameOld);
					paramValue.addContent(valueElement);
				}
				
				callElement.addContent(paramValue);
				whenElement.addContent(callElement);
				chooseElement.addContent(whenElement);
				styleElement.addContent(chooseElement);
			}
			root.addContent(styleElement);
		}
		Document finalDoc = new Document(root);
		XMLOutputter outputter = new XMLOutputter();
		outputter.output(finalDoc, templateOut);
	}
}
