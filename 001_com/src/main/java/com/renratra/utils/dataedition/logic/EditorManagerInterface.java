/*
 * Declares what a screen uses of a manager: the ActionSet to build its toolbar from, an on/off
 * switch, interceptors hooked by action code, and select to report selections made outside the
 * manager.
 */
package com.renratra.utils.dataedition.logic;

import com.renratra.utils.dataedition.logic.actions.ActionSet;

/**
 * Runs the edition actions of one editor and keeps which of them the user may run.
 */
public interface EditorManagerInterface {

	public ActionSet getActionSet();

	/**
	 * Off, every action of the set is disabled.
	 */
	public void enable(boolean enable);

	public boolean isEditing();

	public void registerActionInterceptor(int action, ActionInterceptor interceptor);

	/**
	 * Tells the manager that the editor now shows an object chosen outside its actions (in a list, say),
	 * or with false that it shows none. Ignored while editing.
	 */
	public void select(boolean selected);
}
