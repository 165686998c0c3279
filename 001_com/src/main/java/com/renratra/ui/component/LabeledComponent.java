/*
 * getLabel returns the label object of type L; setLabel changes its text.
 */
package com.renratra.ui.component;

/**
 * A component shown with a label of type L, whose text can be set.
 */
public interface LabeledComponent<L> {
	public void setLabel(String text);

	public L getLabel();
}
