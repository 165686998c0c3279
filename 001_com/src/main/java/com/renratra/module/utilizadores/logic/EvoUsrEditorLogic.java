/*
 * Connects the editor actions to one form panel. Save checks the input, writes the typed values
 * into an object, hands it to the subclass's store and refills the form. Delete asks first and
 * then hands the shown object to remove. Clear keeps the object it replaces, so reload can bring
 * it back when a new entry is abandoned.
 */
package com.renratra.module.utilizadores.logic;

import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.utilizadores.ui.EvoUsrPanel;
import com.renratra.utils.dataedition.logic.EditorInterface;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ui.DialogException;

/**
 * Editor of the users' screens: it saves and deletes the object of its form, and shows again what is
 * stored when an edition is cancelled. These screens list their objects beside the form, so they
 * neither search nor print.
 */
public abstract class EvoUsrEditorLogic<T extends EvoDataObject<?>, P extends EvoUsrPanel<T>> implements EditorInterface {
	private final P panel;
	/**
	 * The object shown before the form was cleared for a new one.
	 */
	private T previous = null;

	protected EvoUsrEditorLogic(P panel) {
		this.panel = panel;
	}

	public P getPanel() {
		return panel;
	}

	/**
	 * Writes the object, and what goes with it, to the database.
	 */
	protected abstract void store(T value) throws Exception;

	protected abstract void remove(T value) throws Exception;

	@Override
	public void print() {
	}

	@Override
	public boolean search() {
		return false;
	}

	@Override
	public void clear() {
		previous = panel.getValue();
		panel.clear();
	}

	@Override
	public boolean save() {
		// Nothing is written while validateInput names something missing; its message is shown
		// under the title Guardar.
		String missing = panel.validateInput();
		if (missing != null) {
			panel.say("Guardar", missing);
			return false;
		}
		try {
			T value = panel.save();
			// If store throws, the error is shown, false is returned and the form is not refilled.
			store(value);
			// Refilling makes the saved object the panel's value, so a later delete or reload acts
			// on it.
			panel.fill(value);
			return true;
		} catch (Exception e) {
			DialogException.showException(e);
			return false;
		}
	}

	@Override
	public boolean delete() {
		T value = panel.getValue();
		if (value == null || !panel.ask("Remover", "Remover o registo seleccionado?")) return false;
		try {
			remove(value);
			panel.clear();
			return true;
		} catch (Exception e) {
			DialogException.showException(e);
			return false;
		}
	}

	@Override
	public void reload() {
		// After clear the panel holds null, so the object shown before is used instead.
		T value = panel.getValue() != null ? panel.getValue() : previous;
		try {
			// A failed revert is only logged; the form is still filled with the object as it
			// stands.
			if (value != null) value.revert();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		panel.fill(value);
	}

	@Override
	public void enableComponents(boolean enable) {
		panel.setEnabled(enable);
	}
}
