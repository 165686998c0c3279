/*
 * Read only as the licenseInfo child of EvoLicenseUser: it has no root-element annotation, and its
 * one field is bound directly.
 */
package pt.renratra.services.evolicense;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Validity of a licence: the last day it may be used.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "licenseInfoType", namespace = "http://www.renratra.pt/services/evoLicense", propOrder = {
	"notAfter"
})
public class LicenseInfoType {

	// Bound to the schema date type, so the calendar holds year, month and day with its time
	// fields undefined.
	@XmlElement(namespace = "http://www.renratra.pt/services/evoLicense", required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar notAfter;

	public XMLGregorianCalendar getNotAfter() {
		return notAfter;
	}
}
