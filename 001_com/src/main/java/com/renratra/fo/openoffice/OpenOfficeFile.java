/*
 * Pairs the two parsed parts of a document. They are held as given, not copied, so changes to them
 * show through the getters.
 */
package com.renratra.fo.openoffice;

import org.jdom.Document;

/**
 * An ODF text document: its styles.xml and its content.xml.
 */
public class OpenOfficeFile {
	private final Document styles;
	private final Document content;

	public OpenOfficeFile(Document styles, Document content) {
		this.styles = styles;
		this.content = content;
	}

	public Document getStyles() {
		return styles;
	}

	public Document getContent() {
		return content;
	}
}
