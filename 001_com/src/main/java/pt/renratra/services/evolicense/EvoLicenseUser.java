/*
 * JAXB binds the fields directly, so the class needs no setters; the elements are read and written
 * in propOrder within the service's namespace. The licence's validity comes in the nested
 * LicenseInfoType.
 */
package pt.renratra.services.evolicense;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The licence of one user as the licence service gives it: the user, whether it is bound to a
 * database, and the licence's validity.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "evoLicenseUser", namespace = "http://www.renratra.pt/services/evoLicense", propOrder = {
	"userID", "userName", "database", "licenseInfo"
})
@XmlRootElement(name = "evoLicenseUser", namespace = "http://www.renratra.pt/services/evoLicense")
public class EvoLicenseUser {

	// required only shapes a generated schema; without validation, an absent userID is read as
	// null.
	@XmlElement(namespace = "http://www.renratra.pt/services/evoLicense", required = true)
	protected String userID;
	@XmlElement(namespace = "http://www.renratra.pt/services/evoLicense", required = true)
	protected String userName;
	// A primitive, so an absent element leaves it false.
	@XmlElement(namespace = "http://www.renratra.pt/services/evoLicense")
	protected boolean database;
	// Null when the service sends no licenseInfo element.
	@XmlElement(namespace = "http://www.renratra.pt/services/evoLicense")
	protected LicenseInfoType licenseInfo;

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isDatabase() {
		return database;
	}

	public LicenseInfoType getLicenseInfo() {
		return licenseInfo;
	}
}
