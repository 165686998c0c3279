/*
 * The three outcomes of a licence check.
 */
package com.renratra.module.licensing.logic;

/**
 * State of a licence: valid, past its end date, or unreadable.
 */
public enum LicenseState {
	VALID, EXPIRED, INVALID
}
