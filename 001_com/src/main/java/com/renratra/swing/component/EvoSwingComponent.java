/*
 * Abstract non-opaque JPanel base giving subclasses a gray disabled and a black default text
 * color.
 */
package com.renratra.swing.component;

import java.awt.Color;

import javax.swing.JPanel;

public abstract class EvoSwingComponent extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	protected Color disabledTextColor = Color.GRAY;
	protected Color defaultTextColor = Color.BLACK;
	
	public EvoSwingComponent() {
		super();
		this.setOpaque(false);
	}

}
