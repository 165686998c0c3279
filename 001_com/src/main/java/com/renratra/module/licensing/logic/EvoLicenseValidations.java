/*
 * Static date and identity checks on client licenses. Expiry is checked by normalising the current
 * date and the license notAfter date with DateUtils.removeHours and comparing them.
 * getStateLicenseByDate builds on that check, falling back to EvoLicenseTimeControl when content
 * is missing or expired. User matching requires both the user ID and the user name to agree. The
 * clock check signals a clock that went backwards by throwing, not by returning false.
 */
package com.renratra.module.licensing.logic;

import com.renratra.module.licensing.beans.EvoClientLicenseBean;
import com.renratra.module.licensing.exceptions.InvalidSystemDateTimeException;
import com.renratra.utils.date.DateUtils;
import com.renratra.utils.error.ErrorLogger;

import java.util.Date;

import pt.renratra.services.evolicense.EvoLicenseUser;

public class EvoLicenseValidations {

    /**
     * 
     * @param license
     * @return true if the license has content and has not expired
     */
    public static boolean verifyLicenseContent(EvoClientLicenseBean license) {
        boolean valid = false;
        if (license != null) {
            // Short-circuiting stops the chain at a missing user info before getLicenseInfo is
            // called.
            valid = license.getUserInfo() != null
                    && license.getUserInfo().getLicenseInfo() != null;
            if (valid) {
                // Both dates pass through the same normalisation. When they come out equal,
                // lessOrEqual is true, so the notAfter day itself still counts as valid.
                Date now = DateUtils.removeHours(new Date());
                Date notAfter = DateUtils.removeHours(license.getUserInfo()
                        .getLicenseInfo().getNotAfter().toGregorianCalendar()
                        .getTime());
                valid = DateUtils.lessOrEqual(now, notAfter);
            }
        }
        return valid;
    }

    /**
     * 
     * @param license
     * @param userInfo
     * @return true if user info is valid
     */
    public static boolean validateUserInfo(EvoClientLicenseBean license,
            EvoLicenseUser userInfo) {
        try {
            EvoLicenseUser currentUser = userInfo;
            EvoLicenseUser licenseUser = license.getUserInfo();
            // Both ID and name must match. A null license, null user or null field throws, and the
            // catch turns that into false after logging.
            if (currentUser.getUserID().equals(licenseUser.getUserID())
                    && currentUser.getUserName().equals(
                            licenseUser.getUserName())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return false;
        }
    }

    /**
     * 
     * @param license
     * @return VALID if the license content is valid, otherwise the state
     *         given by its expiry date; INVALID if the license cannot be read
     */
    public static LicenseState getStateLicenseByDate(
            EvoClientLicenseBean license) {
        LicenseState state = LicenseState.VALID;

        try {
            // The expiry date is consulted only when the content check fails. If it failed because
            // user info or license info is missing, the getter chain throws and the catch yields
            // INVALID. An expired but complete license goes to EvoLicenseTimeControl.
            if (!verifyLicenseContent(license)) {
                state = EvoLicenseTimeControl.getStateByDate(license
                        .getUserInfo().getLicenseInfo().getNotAfter()
                        .toGregorianCalendar().getTime());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            state = LicenseState.INVALID;
        }
        return state;
    }
    
    
    /**
     * 
     * @param lastRun
     * @param systemDate
     * @return true if system date is after or equals to last run date
     * @throws InvalidSystemDateTimeException 
     */
    public static boolean validateSystemDateTime(Date lastRun, Date systemDate) throws InvalidSystemDateTimeException{
        
        // Whenever the method returns, it returns true. The rejected case is reported only through
        // the exception.
        boolean valid = true;
        
        // A null lastRun, as on a first run, skips the check. Otherwise systemDate must be
        // non-null.
        if(lastRun != null ){
            // Equal dates pass. Only a system date strictly earlier than the last run throws.
            if(systemDate.before(lastRun)){
                throw new InvalidSystemDateTimeException();
            }
        }
        
        return valid;
    }

}
