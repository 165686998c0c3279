/*
 * Checks the default licence store against the test database. It saves a user's subject and
 * licence, reads them back, checks the last run and validation dates, and confirms that the raw
 * rows hold neither the name nor the year. It then lists the licence and invalidates it.
 */
package com.renratra.module.licensing.provider;

import static com.renratra.module.licensing.LicensingTests.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.module.licensing.LicensingTests;
import com.renratra.module.licensing.beans.ClientLicense;
import com.renratra.module.licensing.beans.EvoClientLicenseBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import pt.renratra.services.evolicense.EvoLicenseUser;

public class DefaultEvoPublicLicenseProviderTest {

	@Test
	public void keepsAUsersLicenceEncryptedAndGivesItBack() throws Exception {
		// The tables are emptied first, so the user starts with no licence installed.
		LicensingTests.prepareDatabase();
		DefaultEvoPublicLicenseProvider provider = DefaultEvoPublicLicenseProvider.getProvider().init();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		EvoLicenseUser user = user("7", "Ana", "2031-12-31");
		assertFalse(provider.licenseInstalled(user));
		provider.saveLicenseSubject("CN=Ana", user);
		provider.saveLicense(user, day.parse("2031-12-31"));
		assertTrue(provider.licenseInstalled(user));
		assertEquals("CN=Ana", provider.loadLicenseSubject(user));

		EvoClientLicenseBean bean = provider.loadUserLicenseBean(user);
		assertEquals("7", bean.getUserInfo().getUserID());
		assertEquals("2031-12-31", bean.getUserInfo().getLicenseInfo().getNotAfter().toXMLFormat());
		// Formatting and reparsing today drops the time, so the last run is expected at midnight
		// today.
		assertEquals(day.parse(day.format(new Date())), bean.getLastRun());
		Date validated = day.parse("2030-01-02");
		provider.updateLicenseValidationDate(user, validated);
		assertEquals(validated, provider.getLastValidation(user));

		// The raw columns are read straight from the table to show that the name and end year are
		// not stored as plain text.
		try(Connection c = LicensingTests.connect(); ResultSet rs = c.createStatement().executeQuery("SELECT user_name, end_date FROM evo_license_client")) {
			rs.next();
			assertFalse(rs.getString(1).contains("Ana"));
			assertFalse(rs.getString(2).contains("2031"));
		}
		// Listing gives the name back readable, as the first value of the row.
		ClientLicense listed = provider.loadLicenses().get(0);
		assertEquals("Ana", listed.getValue(0));
		provider.invalidateLicense(listed.getId());
		assertFalse(provider.licenseInstalled(user));
	}
}
