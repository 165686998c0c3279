/*
 * A standalone driver that runs a fixed multi-stage XSLT pipeline over classpath resources and
 * writes each stage's output under FILE_DIR[os]. step1.xsl runs over the styles resource. A
 * stylesheet generated by Step2_3Generator runs over both the styles and the content resources,
 * and step4.xsl runs over the content resource. The stage outputs are wrapped, parsed, and have
 * their namespaces remapped. Their elements are merged into one stylesheet, which is applied to
 * in5.xml, printed, and rendered to a PDF under PDF_DIR[os].
 */
package com.renratra.fo.openoffice;

import com.renratra.fo.openoffice.fo.PropertyMap;
import com.renratra.fo.openoffice.fo.Step2_3Generator;
import com.renratra.utils.fop.FOPPrinter;
import com.renratra.utils.fop.PDFCreator;
import com.renratra.utils.xml.XSLTransformer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class Openoffice2Fo
{
	/**
	 * Indexes into FILE_DIR and PDF_DIR.
	 */
	public static final int LINUX = 0;
	public static final int WINDOWS = 1;
	
	protected static final String[] FILE_DIR = {
			"/home/user/projectos2/renratra/src/com/renratra/fo/openoffice",
			"C:/Documents and Settings/User/workspace/renratra/src/com/renratra/fo/openoffice"
	};
	
	protected static final String[] PDF_DIR = {
			"/home/user/Desktop", 
			"C:/Documents and Settings/User/Ambiente de trabalho"
	};
	
	/**
	 * Wraps stage output in a single step root that binds the xsl and fo prefixes, so the fragment
	 * produced by a transform parses as one document.
	 */
	protected static final String HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><step xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">";
	protected static final String FOOTER = "</step>";
	
	public static void main(String[] args) throws Exception
	{
		final int os = WINDOWS;
		
		final Namespace foNS = Namespace.getNamespace("fo", "http://www.w3.org/1999/XSL/Format");
		final Namespace fo1NS = Namespace.getNamespace("fo1", "urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0");
		final Namespace xslNS = Namespace.getNamespace("xsl", "http://www.w3.org/1999/XSL/Transform");
		
		final HashMap<Namespace, Namespace> NS_REPLACEMENT_MAP = new HashMap<Namespace, Namespace>();
		// Maps the OpenDocument fo-compatible namespace to the standard XSL-FO namespace;
		// replaceNs applies this map.
		NS_REPLACEMENT_MAP.put(fo1NS, foNS);
		
		Openoffice2Fo converter = new Openoffice2Fo();
		
		InputStream dataIn1 = converter.getClass().getClassLoader().getResourceAsStream("com/renratra/fo/openoffice/styles_h.xml");
		
		byte[] bytes1 = converter.applyTemplate("com/renratra/fo/openoffice/step1.xsl", dataIn1);
		
		FileOutputStream fos = new FileOutputStream(FILE_DIR[os] + "/out1.xsl");
		fos.write(bytes1);
		fos.close();
		
		InputStream step1XslIs = new ByteArrayInputStream(bytes1);
		
		PropertyMap propertyMap = new PropertyMap();
		InputStream step2_3TemplateIs = converter.getClass().getClassLoader().getResourceAsStream("com/renratra/fo/openoffice/step2_3_template.xsl");
		ByteArrayOutputStream step2_3Baos = new ByteArrayOutputStream();
		// Writes a stylesheet into step2_3Baos from the template, an empty PropertyMap and an
		// empty nested map. Its bytes are reused for both the styles pass and the content pass,
		// each time through a new ByteArrayInputStream.
		new Step2_3Generator().generate(step2_3TemplateIs, propertyMap, new HashMap<String, HashMap<String, HashMap<String, String>>>(), step2_3Baos);
		
		// A new resource stream is opened because the first transform consumed dataIn1.
		InputStream dataIn2 = converter.getClass().getClassLoader().getResourceAsStream("com/renratra/fo/openoffice/styles_h.xml");
		
		InputStream step2Xsl = new ByteArrayInputStream(step2_3Baos.toByteArray());
		byte[] bytes2 = converter.applyTemplate(step2Xsl, dataIn2);
		fos = new FileOutputStream(FILE_DIR[os] + "/out2.xsl");
		fos.write(bytes2);
		fos.close();

		// Decodes the output as UTF-8, wraps it, and re-encodes it so SAXBuilder can parse it with
		// the prefixes bound.
		InputStream step2XslIs = new ByteArrayInputStream((HEADER + new String(bytes2, "UTF-8") + FOOTER).getBytes("UTF-8"));
		
		InputStream dataIn3 = converter.getClass().getClassLoader().getResourceAsStream("com/renratra/fo/openoffice/content_h.xml");
		
		InputStream step3Xsl = new ByteArrayInputStream(step2_3Baos.toByteArray());
		byte[] bytes3 = converter.applyTemplate(step3Xsl, dataIn3);
		fos = new FileOutputStream(FILE_DIR[os] + "/out3.xsl");
		fos.write(bytes3);
		fos.close();

		InputStream step3XslIs = new ByteArrayInputStream((HEADER + new String(bytes3, "UTF-8") + FOOTER).getBytes("UTF-8"));
		
		InputStream dataIn4 = converter.getClass().getClassLoader().getResourceAsStream("com/renratra/fo/openoffice/content_h.xml");
		byte[] bytes4 = converter.applyTemplate("com/renratra/fo/openoffice/step4.xsl", dataIn4);
		fos = new FileOutputStream(FILE_DIR[os] + "/out4.xsl");
		fos.write(bytes4);
		fos.close();
		
		InputStream step4XslIs = new ByteArrayInputStream((HEADER + new String(bytes4, "UTF-8") + FOOTER).getBytes("UTF-8"));
		
		// Keyed by each element's name attribute, filled first from style_families, then step 2,
		// then step 3. A later element with the same name replaces an earlier one, and all
		// elements without a name share the null key.
		final HashMap<String, Element> styles = new HashMap<String, Element>();
		
		SAXBuilder builder = new SAXBuilder();
		InputStream emptyIs = converter.getClass().getClassLoader().getResourceAsStream("com/renratra/fo/openoffice/empty.xsl");
		InputStream styleFamiliesIs = converter.getClass().getClassLoader().getResourceAsStream("com/renratra/fo/openoffice/style_families.xsl");
		
		
		final Document emptyDocument = builder.build(emptyIs);
		final Document styleFamiliesDocument = builder.build(styleFamiliesIs);
		final Document step1Document = builder.build(step1XslIs);
		final Document step2Document = builder.build(step2XslIs);
		final Document step3Document = builder.build(step3XslIs);
		final Document step4Document = builder.build(step4XslIs);
		
		// Cloned because the original root is still attached to emptyDocument; the children copied
		// below are cloned for the same reason.
		Element root = (Element)emptyDocument.getRootElement().clone();
		Element rootSf = styleFamiliesDocument.getRootElement();
		Element root1 = step1Document.getRootElement();
		replaceNs(root1, NS_REPLACEMENT_MAP);
		Element root2 = step2Document.getRootElement();
		replaceNs(root2, NS_REPLACEMENT_MAP);
		Element root3 = step3Document.getRootElement();
		replaceNs(root3, NS_REPLACEMENT_MAP);
		Element root4 = step4Document.getRootElement();
		replaceNs(root4, NS_REPLACEMENT_MAP);
		
		
		// A single xsl:template matching "teste" whose fo:root holds the step 1 output followed by
		// the step 4 output.
		Element baseTemplateElement = new Element("template", xslNS);
		baseTemplateElement.setAttribute("match", "teste");
		Element foRoot = new Element("root", foNS);
		
		for (Object child : rootSf.getChildren())
		{
			Element element = (Element)((Element)child).clone();
			String name = element.getAttributeValue("name");
			styles.put(name, element);
		}
		
		for (Object child : root1.getChildren())
		{
			foRoot.addContent((Element)((Element)child).clone());
		}

		for (Object child : root2.getChildren())
		{
			Element element = (Element)((Element)child).clone();
			String name = element.getAttributeValue("name");
			styles.put(name, element);
		}
		
		for (Object child : root3.getChildren())
		{
			Element element = (Element)((Element)child).clone();
			String name = element.getAttributeValue("name");
			styles.put(name, element);
		}
		
		for (Object child : root4.getChildren())
			foRoot.addContent((Element)((Element)child).clone());
		
		baseTemplateElement.addContent(foRoot);
		root.addContent(baseTemplateElement);
		// Style elements follow the template in HashMap iteration order, which is not tied to
		// insertion order.
		root.addContent(styles.values());
		Document finalDoc = new Document(root);
		Format pretty = Format.getPrettyFormat();
		pretty.setIndent("\t");
		XMLOutputter outputter = new XMLOutputter(pretty);
		fos = new FileOutputStream(FILE_DIR[os] + "/in5.xsl");
		// The merged stylesheet goes both to in5.xsl on disk and to memory; the in-memory copy is
		// then applied to in5.xml.
		ByteArrayOutputStream finalBaos = new ByteArrayOutputStream();
		outputter.output(finalDoc, fos);
		outputter.output(finalDoc, finalBaos);
		fos.close();
		
		System.out.println("done");
		
		InputStream dataIn5 = converter.getClass().getClassLoader().getResourceAsStream("com/renratra/fo/openoffice/in5.xml");
		byte[] bytes5 = converter.applyTemplate(new ByteArrayInputStream(finalBaos.toByteArray()), dataIn5);
		fos = new FileOutputStream(FILE_DIR[os] + "/out5.xsl");
		fos.write(bytes5);
		fos.close();
		
		ByteArrayInputStream in = new ByteArrayInputStream(bytes5);
		// The same FO bytes are printed and then rendered to PDF, after which the JVM exits.
		FOPPrinter.getFOPPrinter().printFO(in, false, true);
		
		byte[] pdf = PDFCreator.getPDFCreator().createPdfFromFo(bytes5);
		fos = new FileOutputStream(PDF_DIR[os] + "/out.pdf");
		fos.write(pdf);
		fos.close();
		
		System.exit(0);
	}
	
	/**
	 * Recurses depth-first over child elements, replacing each element namespace found in the map.
	 * Attribute namespaces and extra namespace declarations are left unchanged.
	 */
	protected static void replaceNs(Element element, HashMap<Namespace, Namespace> map)
	{
		Namespace ns = element.getNamespace();
		if (ns != null && map.containsKey(ns))
		{
			element.setNamespace(map.get(ns));
		}
		for (@SuppressWarnings("unchecked")
		Iterator<Element> i = element.getChildren().iterator(); i.hasNext();)
		{
			Element child = i.next();
			replaceNs(child, map);
		}
	}
	
	public byte[] applyTemplate(String template, InputStream dataStream) throws Exception
	{
		// Loads the stylesheet as a classpath resource by name and delegates to the stream
		// overload.
		InputStream xsl = getClass().getClassLoader().getResourceAsStream(template);
		return applyTemplate(xsl, dataStream);
	}

	public byte[] applyTemplate(InputStream xsl, InputStream dataStream) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Runs the transform fully in memory and returns the result as a byte array.
		XSLTransformer.getXSLTransformer().transform(dataStream, xsl, baos);
		return baos.toByteArray();
	}
	
	
}
