/*
 * Adapts UIAction to the edition framework. actionPerformed hands straight to
 * innerActionPerformed, and isActiveInState lets a subclass tell its ActionSet in which states to
 * enable it.
 */
package com.renratra.utils.dataedition.logic.actions.default_actions;

import com.renratra.utils.actions.UIAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * An action of an ActionSet. The set enables it only in the edition states where isActiveInState
 * allows it, and runs innerActionPerformed at once on the calling thread.
 */
public abstract class AbstractEditionAction extends UIAction {
	private static final long serialVersionUID = 1L;

	public AbstractEditionAction(String name, String shortDescription, String longDescription, Icon icon) {
		super(name, shortDescription, longDescription, icon, null);
	}

	public AbstractEditionAction(String name, String description, Icon icon) {
		// The single description fills both the short and the long description.
		this(name, description, description, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		innerActionPerformed(e);
	}

	public abstract void innerActionPerformed(ActionEvent e);

	/**
	 * @param editionState one of the ActionSet.STATE_ constants.
	 * @return true, in every state, unless overridden.
	 */
	public boolean isActiveInState(int editionState) {
		// By default the action is enabled whenever its set is enabled.
		return true;
	}
}
