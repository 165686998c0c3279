/*
 * Builds a small JDOM tree (a root with one text child) and hands it, with a classpath XSL path,
 * to FOPFactory to open a preview window; any failure is printed.
 */
package com.renratra.tests.fop;

import com.renratra.utils.fop.FOPFactory;
import com.renratra.utils.fop.FOPPreviewWindow;

import org.jdom.Element;

public class FOPTester {

	public static void main(final String[] args) {
		String xsl = "com/renratra/tests/fop/email.xsl";
		Element root = new Element("Marcacao");
		Element nomeNode = new Element("texto");
		nomeNode.setText("TEXTO 1 !");
		root.addContent(nomeNode);
		try {
			FOPPreviewWindow previewWindow = FOPFactory.createFOPPreviewWindow(root, xsl);
			previewWindow.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
