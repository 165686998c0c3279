/*
 * Base of the application's modules. Each module gives its main component and the ordered updates
 * that install its tables and data, which is an empty array unless overridden.
 */
package com.renratra.application.module;

import com.renratra.module.updater.AbstractUpdate;

/**
 * A module of the application. T is the type of its main component.
 */
public abstract class EvoAbstractModule<T> {

	public abstract T getUIMainComponent();

	/**
	 * The updates that install the module's tables and data, in the order they run; none by
	 * default.
	 */
	public AbstractUpdate[] getInstalationUpdates() {
		return new AbstractUpdate[0];
	}
}
