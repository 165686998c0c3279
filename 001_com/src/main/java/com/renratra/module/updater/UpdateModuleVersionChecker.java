/*
 * Carries a target version beside AbstractUpdate's start and end versions; it starts at
 * endVersion, so a subclass that never calls setTargetVersion records exactly what a plain update
 * would.
 */
package com.renratra.module.updater;

/**
 * Actualização que verifica em que versão está realmente um módulo. Pode ter a versão inicial
 * igual à final. Depois de doUpdate, a versão gravada para o módulo é a versão alvo
 * (getTargetVersion), que doUpdate pode definir, e não a versão final.
 */
public abstract class UpdateModuleVersionChecker extends AbstractUpdate {

	private double targetVersion;

	protected UpdateModuleVersionChecker(String module, double startVersion,
			double endVersion, String... updateDescription) {
		super(module, startVersion, endVersion, updateDescription);
		this.targetVersion = endVersion;
	}

	public double getTargetVersion() {
		return targetVersion;
	}

	protected void setTargetVersion(double targetVersion) {
		this.targetVersion = targetVersion;
	}
}
