/*
 * A callback that draws into the page's footer band, whose height PrintPage.setFooter reserves.
 */
package com.renratra.utils.print;

import java.awt.Graphics;

/**
 * Draws the footer band of a page; pages are numbered from 1.
 */
public interface FooterPrinter {
	public void printFooter(Graphics g, PrintPage page, int pageNumber);
}
