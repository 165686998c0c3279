/*
 * Prints a component tree to standard output and shows a single JComponent in its own frame for
 * manual testing, optionally after switching the Swing look and feel. printComponentHierarchy
 * walks containers recursively, printing one line per component indented by depth with tabs.
 * Containers that hold children are marked "+ " and leaves are marked "|- ". The test overloads
 * first set the look and feel, logging any failure and carrying on, then build and show the frame
 * on the event dispatch thread.
 */
package com.renratra.swing;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class EvoComponentTester {
	public static void printComponentHierarchy(Component component) {
		if(component != null) {
			printComponent(component, 0);
		} else {
			System.out.println("NULL");
		}
	}
	
	private static void printComponent(Component component, boolean node, int ident) {
		for(int i = 0; i < ident; i++)
			System.out.print("\t");
		System.out.println((node ? "+ " : "|- ") + component.getClass().getName()); 
	}
	
	/**
	 * Only containers with at least one child print as nodes, with their children one tab deeper;
	 * empty containers print as leaves. For example, a panel holding two buttons prints "+ " and
	 * the panel class, then two lines of a tab, "|- " and the button class.
	 */
	private static void printComponent(Component cont, int ident) {
		if(cont instanceof Container && ((Container)cont).getComponentCount() > 0) {
			printComponent(cont, true, ident);
			ident++;
			for(Component c : ((Container)cont).getComponents()) {
				printComponent(c, ident);
			}
		} else {
			printComponent(cont, false, ident);
		}
	}

	
	
	
	public static EvoFrame test(JComponent component, Class<? extends LookAndFeel> plafClass) {
		setPlaf(plafClass.getName());
		return test(component);
	}
	
	public static EvoFrame test(JComponent component, String plafClassName) {
		setPlaf(plafClassName);
		return test(component);
	}
	
	public static EvoFrame test(JComponent component, LookAndFeel plaf) {
		setPlaf(plaf);
		return test(component);
	}
	
	/**
	 * A failure, such as an unsupported look and feel, is logged and not rethrown, so test still
	 * opens the frame with whatever look and feel is current.
	 */
	private static void setPlaf(LookAndFeel plaf) {
		try {
			UIManager.setLookAndFeel(plaf);
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	private static void setPlaf(String plafClassName) {
		try {
			UIManager.setLookAndFeel(plafClassName);
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	
	
	/**
	 * The frame object is returned at once, but it is laid out and shown later on the event
	 * dispatch thread, so it may not be visible yet when the caller gets it. Closing it exits the
	 * JVM.
	 */
	public static EvoFrame test(final JComponent component) {
		final EvoFrame f = new EvoFrame();
		try {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run()  {
					f.getContentPane().setLayout(new BorderLayout());
					f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
					f.setTitle("Component Tester - " + component.getClass().getSimpleName());
					f.getContentPane().add(component, BorderLayout.CENTER);
					f.pack();
					f.setLocationRelativeTo(null);
					f.setVisible(true);
				}
	
			});
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return f;
	}
}
