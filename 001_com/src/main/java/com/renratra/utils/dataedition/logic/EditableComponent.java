/*
 * Declares the contract between an edition panel and its editor: fill shows an object, clear
 * empties the fields, and save checks the typed input, throwing when it is incomplete.
 */
package com.renratra.utils.dataedition.logic;

import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.ui.panel.IncompletePersistentObjectException;

/**
 * A component that shows one persistent object and writes the typed values back into it.
 */
public interface EditableComponent<T extends Persistent> {

	public void fill(T object);

	/**
	 * Writes the typed values into object and returns it; null refuses the save.
	 */
	public T save(T object) throws IncompletePersistentObjectException;

	public void clear();
}
