/*
 * Typed accessors for evo_license_client_serial over EvoRowObject's name-keyed values.
 */
package com.renratra.module.licensing.data;

import java.sql.Timestamp;

/**
 * Row of evo_license_client_serial: the serial and user given for this installation. The row in
 * use is the one not deleted (deleted_stamp null).
 */
public class EvoLicenseClientSerialData extends EvoLicenseDataObject {

	public EvoLicenseClientSerialData() {
		// The classes follow the column order: serial and userid are String, and deleted_stamp is
		// a Timestamp.
		super("evo_license_client_serial", new String[]{"serial", "userid", "deleted_stamp"},
				new Class<?>[]{String.class, String.class, Timestamp.class});
	}

	public String getSerial() {
		return (String) get("serial");
	}

	public void setSerial(String value) {
		set("serial", value);
	}

	public String getUserid() {
		return (String) get("userid");
	}

	public void setUserid(String value) {
		set("userid", value);
	}

	/**
	 * Only a setter is offered; the stamp is never read back through this class.
	 */
	public void setDeleted_stamp(Timestamp value) {
		set("deleted_stamp", value);
	}
}
