/*
 * Gives a licence's state from its end date alone; it never returns INVALID.
 */
package com.renratra.module.licensing.logic;

import com.renratra.utils.date.DateUtils;

import java.util.Date;

/**
 * State of a licence by its end date: valid up to that day, expired after it.
 */
public class EvoLicenseTimeControl {

	public static LicenseState getStateByDate(Date notAfter) {
		// Both today and the end date pass through DateUtils.removeHours before the comparison,
		// and equality counts as VALID.
		return DateUtils.lessOrEqual(DateUtils.removeHours(new Date()), DateUtils.removeHours(notAfter)) ? LicenseState.VALID : LicenseState.EXPIRED;
	}
}
