/*
 * execute runs the action; activate receives whether each of the six default actions is enabled
 * and returns this action's own state.
 */
package com.renratra.utils.ui.window;

/**
 * Runs an action registered in an EditorWindow and tells whether it is enabled, given the state
 * of the default actions of its level.
 */
public interface ActionHandler {

	void execute();

	boolean activate(boolean newAction, boolean editAction, boolean cancelAction, boolean saveAction,
			boolean deleteAction, boolean selectAction);
}
