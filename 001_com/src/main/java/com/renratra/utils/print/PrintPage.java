/*
 * A PageFormat that reserves header and footer heights inside the imageable area and derives the
 * body's top and height from them.
 */
package com.renratra.utils.print;

import java.awt.print.PageFormat;

/**
 * A page whose imageable area holds a header band at the top, a footer band at the bottom and the
 * body between them.
 */
public class PrintPage extends PageFormat {
	private int header = 0;
	private int footer = 0;

	public void setHeader(int header) {
		this.header = header;
	}

	public void setFooter(int footer) {
		this.footer = footer;
	}

	public double getBodyY() {
		// The body starts below the header; for example, an imageable Y of 36 with a header of 20
		// gives 56.
		return getImageableY() + header;
	}

	public double getBodyHeight() {
		// For example, an imageable height of 770 with a header of 20 and a footer of 30 leaves
		// 720. Both bands default to 0.
		return getImageableHeight() - header - footer;
	}
}
