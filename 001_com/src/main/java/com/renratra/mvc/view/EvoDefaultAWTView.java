/*
 * Gives a view built on a single AWT root component default ways to show a message, ask a yes/no
 * question and run work off the caller's thread. When the root component implements
 * EvoRootComponentInterface, its icon decorates the dialogs and it runs the async work. Otherwise
 * dialogs have no icon and each task gets a new thread. init and setContentsChanged do nothing
 * here and are left for subclasses.
 */
package com.renratra.mvc.view;

import com.renratra.ui.component.EvoComponentStash;
import com.renratra.ui.component.EvoRootComponentInterface;
import com.renratra.ui.icon.EvoIcon;

import java.awt.Component;

import javax.swing.JOptionPane;

public class EvoDefaultAWTView<COMPONENT_CLASS extends java.awt.Component, STASH_CLASS extends EvoComponentStash<?>>
		extends EvoView<COMPONENT_CLASS, STASH_CLASS> {
	
	EvoDefaultAWTView() {
	}
	
	public EvoDefaultAWTView(STASH_CLASS stash, COMPONENT_CLASS rootComponent) {
		setComponentStash( stash );
		setRootUIComponent( rootComponent );
	}

	@Override
	public void init() {
	}

	@Override
	public void setContentsChanged(boolean changed) {
	}

	@Override
	public EvoIcon getIcon() {
		// Stays null when the root does not implement the interface, and say and ask then pass a
		// null icon to the dialog.
		EvoIcon result = null;
		if ( getRootUIComponent() instanceof EvoRootComponentInterface ) {
			result = ( (EvoRootComponentInterface) getRootUIComponent() ).getIcon();
		}
		return result;
	}

	@Override
	public void runAsynchronously(Runnable run) {
		if ( getRootUIComponent() instanceof EvoRootComponentInterface ) {
			EvoRootComponentInterface root = (EvoRootComponentInterface) getRootUIComponent();
			root.runAsynchronously( run );
		} else {
			// Fallback path: every call starts its own thread named "EvoDefaultAWTView", with no
			// pooling or reuse.
			new Thread( run, "EvoDefaultAWTView" ).start();
		}
	}

	@Override
	public void say(String title, String message) {
		EvoIcon icon = getIcon();
		// The root component is the dialog's parent, so the dialog is placed relative to it.
		JOptionPane.showMessageDialog(
				(Component) getRootUIComponent(), 
				message, 
				title, 
				JOptionPane.PLAIN_MESSAGE, 
				icon != null ? icon.getIcon( EvoIcon.EvoIconSize.MEDIUM ) : null
		);
	}

	@Override
	public boolean ask(String title, String what) throws Exception {
		EvoIcon icon = getIcon();
		int outcome = JOptionPane.showConfirmDialog(
				(Component) getRootUIComponent(), 
				what, 
				title, 
				JOptionPane.YES_NO_CANCEL_OPTION, 
				JOptionPane.QUESTION_MESSAGE, 
				icon != null ? icon.getIcon( EvoIcon.EvoIconSize.MEDIUM ) : null
		);
		// Cancel is turned into a RuntimeException so callers can tell an abort from a "no".
		// Closing the window returns CLOSED_OPTION, which is neither YES nor CANCEL, so it yields
		// false.
		if ( JOptionPane.CANCEL_OPTION == outcome ) {
			throw new RuntimeException( "User cancelled" );
		}
		if ( outcome == JOptionPane.YES_OPTION ) {
			return true;
		}
		return false;
	}	

}
