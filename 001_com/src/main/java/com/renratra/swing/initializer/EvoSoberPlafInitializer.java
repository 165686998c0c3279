/*
 * An application initializer that installs Metal with the default theme. The theme is set before
 * the look and feel is created, because MetalLookAndFeel applies the current theme when it is
 * installed.
 */
package com.renratra.swing.initializer;

import com.renratra.application.EvoAbstractAppInitializer;

import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Installs the sober look and feel: Metal with its plain theme, without gradients.
 */
public class EvoSoberPlafInitializer extends EvoAbstractAppInitializer {

	public EvoSoberPlafInitializer() {
		super("Aspecto sóbrio", false, false, false);
	}

	@Override
	public boolean doInit() throws Exception {
		MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
		UIManager.setLookAndFeel(new MetalLookAndFeel());
		return true;
	}
}
