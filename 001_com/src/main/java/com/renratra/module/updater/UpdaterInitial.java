/*
 * Adds no state or behaviour to AbstractUpdate; the constructor passes every argument straight
 * through, so only the subclass type sets it apart.
 */
package com.renratra.module.updater;

/**
 * Actualização inicial: corre antes de todas as outras (legacy, módulos e APPLICATION),
 * como determina AbstractUpdate.compareTo.
 */
public abstract class UpdaterInitial extends AbstractUpdate {

	protected UpdaterInitial(String module, double startVersion,
			double endVersion, String... updateDescription) {
		super(module, startVersion, endVersion, updateDescription);
	}
}
