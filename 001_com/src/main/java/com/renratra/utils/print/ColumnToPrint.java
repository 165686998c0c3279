/*
 * Describes one cell of a printed line. Only the text can change after construction, and clone
 * gives a shallow copy whose text can then be changed on its own.
 */
package com.renratra.utils.print;

import java.awt.Font;

/**
 * One text cell of a printed line: its text and font, its horizontal span from start to end (an
 * end at or before start has no limit). Columns sit on their line's baseline.
 */
public class ColumnToPrint implements Cloneable {
	private String text;
	private final Font font;
	private final int start;
	private final int end;

	public ColumnToPrint(String text, Font font, int start, int end) {
		this.text = text;
		this.font = font;
		this.start = start;
		this.end = end;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Font getFont() {
		return font;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	/**
	 * The vertical offset from the line's baseline: none.
	 */
	public Integer getVPosition() {
		return null;
	}

	@Override
	public Object clone() {
		try {
			// A shallow copy: the font is shared and the text reference is copied, so setText on
			// the copy leaves the original unchanged.
			return super.clone();
		} catch(CloneNotSupportedException e) {
			// Unreachable, because the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}
}
