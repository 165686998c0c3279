/*
 * Sets out what the users' screen offers beyond the generic edit panel: reloading the list,
 * reading and listening to the selection, and locking the list during an edit. It also returns the
 * typed password and the ticked role ids, which the user object itself does not carry.
 */
package com.renratra.module.utilizadores.users.ui;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.ui.EvoUsrPanel;

import javax.swing.event.ListSelectionListener;

/**
 * View of the users' screen: the list of the users beside the form of the chosen one, with the
 * roles the user belongs to. Each subclass lays them out its own way.
 */
public abstract class UsersAbstractView extends EvoUsrPanel<EvoUsrUserData> {
	private static final long serialVersionUID = 1L;

	/**
	 * Reads the users again; the user shown stays selected.
	 */
	public abstract void refresh();

	/**
	 * Null when no user is chosen in the list.
	 */
	public abstract EvoUsrUserData getSelectedUser();

	/**
	 * The listener hears every change of the list's selection, including those caused by refresh.
	 */
	public abstract void addSelectionListener(ListSelectionListener listener);

	/**
	 * Off, the list cannot be used (while a user is edited).
	 */
	public abstract void setListEnabled(boolean enabled);

	/**
	 * The password typed; empty when the user's password is kept.
	 */
	public abstract String getPassword();

	/**
	 * The ids of the roles ticked for the user.
	 */
	public abstract Integer[] getRoles();
}
