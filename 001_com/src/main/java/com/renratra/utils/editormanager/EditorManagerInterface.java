/*
 * registerMain links a slot to the manager above it. The item methods (new, edit, cancel, save,
 * delete) move the slot between its states, and isEditing reports whether it is editing.
 */
package com.renratra.utils.editormanager;

/**
 * One editor slot's state machine (new, edit, select, unselect), chained to a main manager above
 * and sub managers below that it locks while editing.
 */
public interface EditorManagerInterface {

	boolean isEditing();

	void registerMain(EditorManagerInterface mainManager);

	void enable();

	void disable();

	/**
	 * direction is EditorManager.UP (main chain) or EditorManager.DOWN (sub managers).
	 */
	void lock(boolean direction);

	void unlock(boolean direction);

	void select();

	void unselect();

	void newItem();

	void editItem();

	void cancelItem();

	void saveItem();

	void deleteItem();

	void refresh();
}
