/*
 * Interface to the store behind the licences. EvoPublicLicenseLogic uses only loadSerial,
 * saveSerialAndUser, saveNewSerialAndUser, invalidateLicense and loadLicenses. The other members
 * work per EvoLicenseUser: whether that user's licence is installed, its subject, its bytes and
 * its end date, plus the last-run and last-validation dates that the licence checks read and
 * write. Implementations declare every operation as throwing Exception, so callers handle storage
 * failures themselves.
 */
package com.renratra.module.licensing.provider;

import com.renratra.module.licensing.beans.ClientLicense;
import com.renratra.module.licensing.beans.EvoClientLicenseBean;

import java.util.Date;
import java.util.List;

import pt.renratra.services.evolicense.EvoLicenseUser;

/**
 * Store of the licences installed here, of the installation's serial and user, and of the dates
 * the licence checks keep.
 */
public interface EvoPublicLicenseProviderInterface {

	/**
	 * True makes the database read-only.
	 */
	void superssServices(boolean supress);

	boolean licenseInstalled(EvoLicenseUser userInfo) throws Exception;

	String loadLicenseSubject(EvoLicenseUser userInfo) throws Exception;

	void saveLicense(EvoLicenseUser userInfo, Date endDate) throws Exception;

	/**
	 * Starts the user's licence anew, with only its subject.
	 */
	void saveLicenseSubject(String subject, EvoLicenseUser userInfo) throws Exception;

	void deleteLicenseForUser(EvoLicenseUser userInfo) throws Exception;

	/**
	 * Null means no serial is kept yet; EvoPublicLicenseLogic.getManagerWindow relies on that to
	 * decide whether to ask for one.
	 */
	String loadSerial() throws Exception;

	String loadUserID() throws Exception;

	void saveSerialAndUser(String serialKey, String userid) throws Exception;

	byte[] loadUserLicense(EvoLicenseUser userInfo) throws Exception;

	Date getCurrentDate() throws Exception;

	Date getLastRun(EvoLicenseUser user) throws Exception;

	void saveLastRun(EvoLicenseUser user) throws Exception;

	/**
	 * Takes the id of a licence as listed by loadLicenses.
	 */
	void invalidateLicense(Integer id) throws Exception;

	List<ClientLicense> loadLicenses() throws Exception;

	Date getLastValidation(EvoLicenseUser userinfo) throws Exception;

	boolean isDatabaseLicense(EvoLicenseUser userinfo) throws Exception;

	String getDatabaseName() throws Exception;

	String getDatabaseIdentifier() throws Exception;

	void changeLicenseUser(EvoLicenseUser userInfo) throws Exception;

	void setLastValidation(Date d, EvoLicenseUser user) throws Exception;

	void updateLicenseValidationDate(EvoLicenseUser user, Date d) throws Exception;

	/**
	 * Clears every licence and the serial, then keeps the new serial and user.
	 */
	void saveNewSerialAndUser(String serial, String user) throws Exception;

	void clearDatabase() throws Exception;

	EvoClientLicenseBean loadUserLicenseBean(EvoLicenseUser userInfo) throws Exception;

	EvoClientLicenseBean loadUserLicenseBeanById(Integer licenseID) throws Exception;
}
