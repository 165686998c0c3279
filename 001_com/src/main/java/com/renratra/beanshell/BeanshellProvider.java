/*
 * Lazily creates one shared instance and loads workbench scripts by id through the object provider
 * registered in Singleton under DEFAULT_OBJECT_PROVIDER.
 */
package com.renratra.beanshell;

import com.renratra.beanshell.data.ScriptsData;
import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.utils.Singleton;

/**
 * Reads the scripts of the workbench (table scripts).
 */
public class BeanshellProvider {

	private static BeanshellProvider instance = null;

	private BeanshellProvider() {
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized BeanshellProvider getInstance() {
		if (instance == null) {
			instance = new BeanshellProvider();
		}
		return instance;
	}

	/**
	 * Read through DEFAULT_OBJECT_PROVIDER of Singleton; null when there is no such script.
	 */
	@SuppressWarnings("unchecked")
	public ScriptsData loadScriptByID(Integer id) throws EvoDataException, InstantiationException, IllegalAccessException {
		// The cast assumes the registered object is a provider of EvoDataObject; any other object
		// fails here with a ClassCastException.
		return ((ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER")).load(ScriptsData.class, id);
	}
}
