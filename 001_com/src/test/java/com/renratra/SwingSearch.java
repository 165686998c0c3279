/*
 * Static lookups over Swing trees for the tests: find walks components depth first, button builds
 * on it, and inWindow polls every open window until one matches or time runs out.
 */
package com.renratra;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

/**
 * Finds the components and windows that the tests of the tool screens drive.
 */
public class SwingSearch {

	/**
	 * Depth first; null when none matches.
	 */
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		// The root is checked before its children, and test only ever sees instances of type.
		if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
		if (root instanceof Container) for (Component child : ((Container) root).getComponents()) {
			T found = find(child, type, test);
			if (found != null) return found;
		}
		return null;
	}

	public static AbstractButton button(Component root, String text) {
		// Matches the whole label exactly; the first match in depth-first order wins.
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/**
	 * Waits up to 20 s for a showing window that holds a component of the type.
	 */
	public static <T extends Component> T inWindow(Class<T> type) throws InterruptedException {
		// 400 rounds of 50 ms give the 20 s limit; windows that are not showing are skipped.
		for (int i = 0; i < 400; i++) {
			for (Window window : Window.getWindows()) {
				T found = window.isShowing() ? find(window, type, c -> true) : null;
				if (found != null) return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No window with a " + type.getSimpleName());
	}

	public static JFileChooser chooser() throws InterruptedException {
		return inWindow(JFileChooser.class);
	}
}
