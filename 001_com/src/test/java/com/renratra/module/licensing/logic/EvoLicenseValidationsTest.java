/*
 * Checks that licence state follows the end date, counted against today, and that a clock earlier
 * than the last run is refused.
 */
package com.renratra.module.licensing.logic;

import static com.renratra.module.licensing.LicensingTests.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renratra.module.licensing.beans.EvoClientLicenseBean;
import com.renratra.module.licensing.exceptions.InvalidSystemDateTimeException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class EvoLicenseValidationsTest {

	@Test
	public void aLicenceHoldsUpToItsEndDateAndTheClockMayNotGoBack() throws Exception {
		// A licence ending today still counts as valid; one that ended yesterday does not.
		assertTrue(EvoLicenseValidations.verifyLicenseContent(licenceEnding(0)));
		assertEquals(LicenseState.VALID, EvoLicenseValidations.getStateLicenseByDate(licenceEnding(1)));
		assertFalse(EvoLicenseValidations.verifyLicenseContent(licenceEnding(-1)));
		assertEquals(LicenseState.EXPIRED, EvoLicenseValidations.getStateLicenseByDate(licenceEnding(-1)));
		// A bean with no user data is INVALID rather than EXPIRED.
		assertEquals(LicenseState.INVALID, EvoLicenseValidations.getStateLicenseByDate(new EvoClientLicenseBean(null, null, null, null)));

		Date lastRun = new Date();
		// One second after the last run passes; one minute before throws.
		assertTrue(EvoLicenseValidations.validateSystemDateTime(lastRun, new Date(lastRun.getTime() + 1000)));
		try {
			EvoLicenseValidations.validateSystemDateTime(lastRun, new Date(lastRun.getTime() - 60000));
			fail("clock set back");
		} catch(InvalidSystemDateTimeException expected) {
		}
	}

	private static EvoClientLicenseBean licenceEnding(int days) throws Exception {
		// The L makes the product long: one day is 86,400,000 ms. The date is formatted in the
		// default time zone.
		String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
		return new EvoClientLicenseBean(user("1", "Ana", end), new Date(), new Date(), null);
	}
}
