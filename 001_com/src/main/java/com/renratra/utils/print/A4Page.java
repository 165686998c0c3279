/*
 * A PrintPage preset to A4 portrait, with equal margins on every side.
 */
package com.renratra.utils.print;

import java.awt.print.Paper;

/**
 * An A4 portrait page (595 by 842 points) with margins of 36 points (half an inch).
 */
public class A4Page extends PrintPage {
	private static final double WIDTH = 595;
	private static final double HEIGHT = 842;
	private static final double MARGIN = 36;

	public A4Page() {
		Paper paper = new Paper();
		paper.setSize(WIDTH, HEIGHT);
		// The imageable area is the page minus both margins: 523 by 770 points, starting at (36,
		// 36).
		paper.setImageableArea(MARGIN, MARGIN, WIDTH - 2 * MARGIN, HEIGHT - 2 * MARGIN);
		setPaper(paper);
	}
}
