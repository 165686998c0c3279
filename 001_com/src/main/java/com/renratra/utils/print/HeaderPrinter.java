/*
 * A callback that draws into the page's header band, whose height PrintPage.setHeader reserves.
 */
package com.renratra.utils.print;

import java.awt.Graphics;

/**
 * Draws the header band of a page; pages are numbered from 1.
 */
public interface HeaderPrinter {
	public void printHeader(Graphics g, PrintPage page, int pageNumber);
}
