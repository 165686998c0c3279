/*
 * Builds one XSL-FO output by assembling a stylesheet in memory and running it once. The generated
 * step 2_3 stylesheet and the bundled step1 and step4 stylesheets run on every ODF file with that
 * file's prefix. Their page masters, attribute sets and page sequences are gathered, the masters
 * and sequences placed under fo:root inside an xsl:template on "/", and the template and attribute
 * sets added to empty.xsl's root. Results pass between steps as JDOM nodes, cloned to detach them,
 * and are serialised to UTF-8 bytes whenever a Transformer needs a Source.
 */
package com.renratra.fo.openoffice;

import com.renratra.fo.openoffice.fo.PropertyMap;
import com.renratra.fo.openoffice.fo.Step2_3Generator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.JDOMResult;

/**
 * Converts ODF documents into one XSL-FO document, through the steps of Openoffice2Fo: page
 * masters (step 1), the styles as attribute sets (steps 2 and 3) and the text (step 4) make a
 * stylesheet that writes the FO. Each document's names get the prefix d1_, d2_...
 */
public class OpenOffice2FoConverter {
	private static final String DIR = "com/renratra/fo/openoffice/";
	private static final Namespace FO = Namespace.getNamespace("fo", "http://www.w3.org/1999/XSL/Format");
	private static final Namespace XSL = Namespace.getNamespace("xsl", "http://www.w3.org/1999/XSL/Transform");

	/**
	 * @param pageRegionsToTable Headers and footers become those of a table holding the text,
	 *            instead of page regions.
	 */
	public byte[] convertToFo(OpenOfficeFile[] files, boolean pageRegionsToTable) throws Exception {
		ByteArrayOutputStream step2_3 = new ByteArrayOutputStream();
		// The step 2_3 stylesheet is generated once into bytes and read back through a new stream
		// for each use, since a stream can be read only once.
		new Step2_3Generator().generate(resource("step2_3_template.xsl"), new PropertyMap(), new HashMap<String, HashMap<String, HashMap<String, String>>>(), step2_3);
		Map<String, Element> styles = new LinkedHashMap<String, Element>();
		// Styles from style_families.xsl go in first, so a later style with the same name replaces
		// them.
		putStyles(styles, build("style_families.xsl").getRootElement().getChildren());
		Element masters = new Element("layout-master-set", FO);
		List<Content> sequences = new ArrayList<Content>();
		for (int f = 0; f < files.length; f++) {
			// File index 0 gets the prefix d1_, index 1 gets d2_.
			String prefix = "d" + (f + 1) + "_";
			Element step1 = (Element) transform(new StreamSource(resource("step1.xsl")), files[f].getStyles(), prefix, pageRegionsToTable).get(0);
			// Only the children of step 1's layout-master-set are moved, so all files share one
			// fo:layout-master-set.
			masters.addContent(step1.getChild("layout-master-set", FO).removeContent());
			putStyles(styles, transform(new StreamSource(new ByteArrayInputStream(step2_3.toByteArray())), files[f].getStyles(), prefix, pageRegionsToTable));
			// The same stylesheet also runs on content.xml, so styles declared there become
			// attribute sets as well.
			putStyles(styles, transform(new StreamSource(new ByteArrayInputStream(step2_3.toByteArray())), files[f].getContent(), prefix, pageRegionsToTable));
			// Step 4 sees styles.xml and content.xml merged, and its top nodes are appended under
			// fo:root after the masters, file by file.
			sequences.addAll(transform(new StreamSource(resource("step4.xsl")), wholeDocument(files[f]), prefix, pageRegionsToTable));
		}
		Element foRoot = new Element("root", FO);
		foRoot.addContent(masters);
		foRoot.addContent(sequences);
		Element template = new Element("template", XSL);
		template.setAttribute("match", "/");
		template.addContent(foRoot);
		// Cloned because the parsed root still belongs to its document, and JDOM will not put an
		// element that has a parent into a new Document.
		Element stylesheet = (Element) build("empty.xsl").getRootElement().clone();
		stylesheet.addContent(template);
		stylesheet.addContent(new ArrayList<Element>(styles.values()));
		ByteArrayOutputStream fo = new ByteArrayOutputStream();
		// The template matches "/", so the output does not depend on the single empty element
		// given as input.
		TransformerFactory.newInstance().newTransformer(source(new Document(stylesheet)))
				.transform(source(new Document(new Element("renratra"))), new StreamResult(fo));
		return fo.toByteArray();
	}

	/**
	 * Keyed by name: a later style replaces an earlier one of the same name.
	 */
	private static void putStyles(Map<String, Element> styles, List<?> sets) {
		for (Object set : sets) {
			if (set instanceof Element) {
				// Cloned so the source stays intact and the copy has no parent. Elements without a
				// name attribute all share the null key and replace each other.
				Element element = (Element) ((Element) set).clone();
				styles.put(element.getAttributeValue("name"), element);
			}
		}
	}

	/**
	 * The result's top nodes, detached.
	 */
	@SuppressWarnings("unchecked")
	private static List<Content> transform(Source xsl, Document xml, String prefix, boolean regionsToTable) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer(xsl);
		transformer.setParameter("prefix", prefix);
		transformer.setParameter("regionsToTable", regionsToTable);
		JDOMResult result = new JDOMResult();
		transformer.transform(source(xml), result);
		List<Content> nodes = new ArrayList<Content>();
		// Each node is cloned so it has no parent and can be added under another element.
		for (Object node : result.getResult()) nodes.add((Content) ((Content) node).clone());
		return nodes;
	}

	/**
	 * styles.xml and content.xml under one root, so the text finds the master page's header and
	 * footer.
	 */
	private static Document wholeDocument(OpenOfficeFile file) {
		// The new root takes the namespace of content.xml's root, and the children of styles.xml
		// come before those of content.xml.
		Element root = new Element("document", file.getContent().getRootElement().getNamespace());
		for (Document part : new Document[]{file.getStyles(), file.getContent()}) {
			for (Object child : part.getRootElement().getChildren()) root.addContent((Element) ((Element) child).clone());
		}
		return new Document(root);
	}

	private static Source source(Document document) {
		// XMLOutputter's default format encodes as UTF-8, which matches the bytes taken here.
		return new StreamSource(new ByteArrayInputStream(new XMLOutputter().outputString(document).getBytes(StandardCharsets.UTF_8)));
	}

	private static InputStream resource(String name) {
		// getResourceAsStream gives null when the name is not on the class path.
		return OpenOffice2FoConverter.class.getClassLoader().getResourceAsStream(DIR + name);
	}

	private static Document build(String name) throws Exception {
		try (InputStream in = resource(name)) {
			// The stream is closed once the document is fully built.
			return new SAXBuilder().build(in);
		}
	}
}
