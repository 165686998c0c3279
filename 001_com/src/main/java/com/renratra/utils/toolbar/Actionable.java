/*
 * Each index selects one action, and the name, icon, tooltip and executeAction calls for the same
 * index describe and run that action.
 */
package com.renratra.utils.toolbar;

/**
 * A window that numbers its actions and runs them by index; ReusableAction takes name, icon
 * prefix and tooltip from it.
 */
public interface Actionable {

	String getActionName(int index);

	/**
	 * The icon prefix, or null for no icon.
	 */
	String getActionIcon(int index);

	String getActionTooltipText(int index);

	int getNumberOfActions();

	void executeAction(int index);
}
