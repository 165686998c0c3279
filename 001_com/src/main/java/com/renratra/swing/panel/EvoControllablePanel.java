/*
 * An EvoPanel that takes part in the ControllableComponent contract. Subclasses supply filling and
 * saving, and this class shows the label as a titled border.
 */
package com.renratra.swing.panel;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.LayoutManager;

import javax.swing.BorderFactory;

/**
 * Panel bound to one value: subclasses fill it and save it; the label is shown as a titled border.
 */
public abstract class EvoControllablePanel<T> extends EvoPanel implements ControllableComponent<T> {
	private static final long serialVersionUID = 1L;

	public EvoControllablePanel() {
		super();
	}

	public EvoControllablePanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * A null text removes the border.
	 */
	public void setLabel(String text) {
		setBorder(text == null ? null : BorderFactory.createTitledBorder(text));
	}

	/**
	 * The panel holds nothing of its own; subclasses clear their components and call this.
	 */
	@Override
	public void clear() {
	}
}
