/*
 * Starts the contact module's main and waits for its tester frame to show the contact panel first.
 */
package com.renratra.module.contacto;

import static org.junit.Assert.assertTrue;

import com.renratra.swing.component.EvoContactPanel;

import java.awt.Frame;

import javax.swing.JFrame;

import org.junit.Test;

public class EvoContactoModuleTest {

	@Test
	public void mainShowsTheContactPanel() throws Exception {
		EvoContactoModule.main(new String[0]);
		JFrame shown = null;
		// Polls 100 times every 50 ms, about five seconds; if the frame never shows, shown stays
		// null and the test fails at the check below.
		for (int i = 0; i < 100 && shown == null; i++) {
			Thread.sleep(50);
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && "Component Tester - EvoContactPanel".equals(f.getTitle())) shown = (JFrame) f;
			}
		}
		assertTrue(shown.getContentPane().getComponent(0) instanceof EvoContactPanel);
		shown.dispose();
	}
}
