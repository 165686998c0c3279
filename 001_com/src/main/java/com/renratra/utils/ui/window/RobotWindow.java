/*
 * Lets code, not a user, run a level's action by its index or load a record by a key array.
 */
package com.renratra.utils.ui.window;

/**
 * A window that can be driven by code: it runs an action of a level and loads a record by its
 * key.
 */
public interface RobotWindow {

	void executeAction(int level, int index);

	void load(Object[] id);
}
