/*
 * Implemented by a window so that an EditorManager can drive its slots by index. Every call names
 * the slot it acts on, so one window can serve several managers.
 */
package com.renratra.utils.editormanager;

/**
 * The window side of an EditorManager: the slot (index) whose components it clears, enables,
 * saves, deletes and reloads, and whose actions it switches on and off.
 */
public interface Editor {

	void clear(int index);

	void enableComponents(int index, boolean enable);

	void actions(int index, boolean newAction, boolean editAction, boolean cancelAction, boolean saveAction,
			boolean deleteAction, boolean selectAction);

	/**
	 * False keeps the manager editing.
	 */
	boolean save(int index);

	void postSave(int index);

	void reload(int index);

	/**
	 * False leaves the manager as it was.
	 */
	boolean delete(int index);
}
