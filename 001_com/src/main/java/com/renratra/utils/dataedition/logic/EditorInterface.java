/*
 * Each method answers one manager action. enableComponents gets true when editing starts and false
 * after a successful save or a revert.
 */
package com.renratra.utils.dataedition.logic;

/**
 * The data side of a screen driven by an editor manager: the manager calls these methods as the
 * user runs its actions. The boolean methods return false when the action did not go through.
 */
public interface EditorInterface {

	public void print();

	/**
	 * Lets the user find an object and shows it; false when nothing was chosen.
	 */
	public boolean search();

	public void clear();

	public boolean save();

	public boolean delete();

	/**
	 * Shows again the stored data of the current object, dropping what was typed.
	 */
	public void reload();

	public void enableComponents(boolean enable);
}
