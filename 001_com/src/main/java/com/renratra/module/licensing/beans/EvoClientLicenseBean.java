/*
 * Immutable holder built in one step. The user info and the three dates are kept as given, not
 * copied, and this class accepts null for any of them.
 */
package com.renratra.module.licensing.beans;

import java.util.Date;

import pt.renratra.services.evolicense.EvoLicenseUser;

/**
 * A user's stored licence with the dates kept beside it: when it was stored, last run and last
 * validation.
 */
public class EvoClientLicenseBean {
	private final EvoLicenseUser userInfo;
	private final Date created;
	private final Date lastRun;
	private final Date lastValidation;

	public EvoClientLicenseBean(EvoLicenseUser userInfo, Date created, Date lastRun, Date lastValidation) {
		this.userInfo = userInfo;
		this.created = created;
		this.lastRun = lastRun;
		this.lastValidation = lastValidation;
	}

	public EvoLicenseUser getUserInfo() {
		return userInfo;
	}

	public Date getCreated() {
		return created;
	}

	public Date getLastRun() {
		return lastRun;
	}

	public Date getLastValidation() {
		return lastValidation;
	}
}
