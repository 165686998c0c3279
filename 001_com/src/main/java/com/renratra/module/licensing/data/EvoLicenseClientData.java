/*
 * Typed accessors over EvoRowObject's name-keyed values for evo_license_client. Every getter casts
 * the result of get and every setter goes through set, so both run the inherited hooks. The column
 * list given to the constructor decides which names are stored at all.
 */
package com.renratra.module.licensing.data;

import java.util.Date;

/**
 * Row of evo_license_client: a user's licence as stored here. The text columns hold encrypted
 * text; license holds the licence's XML, serialised.
 */
public class EvoLicenseClientData extends EvoLicenseDataObject {

	public EvoLicenseClientData() {
		// Names and classes are parallel arrays, with the n-th class belonging to the n-th column,
		// so license is byte[], created_date is a Date and database is a Boolean.
		super("evo_license_client",
				new String[]{"user_name", "user_id", "subject", "license", "end_date", "last_run", "last_validation", "created_date", "database"},
				new Class<?>[]{String.class, String.class, String.class, byte[].class, String.class, String.class, String.class, Date.class, Boolean.class});
	}

	public String getUser_name() {
		return (String) get("user_name");
	}

	public void setUser_name(String value) {
		set("user_name", value);
	}

	public String getUser_id() {
		return (String) get("user_id");
	}

	public void setUser_id(String value) {
		set("user_id", value);
	}

	public String getSubject() {
		return (String) get("subject");
	}

	public void setSubject(String value) {
		set("subject", value);
	}

	public byte[] getLicense() {
		return (byte[]) get("license");
	}

	public void setLicense(byte[] value) {
		set("license", value);
	}

	public String getEnd_date() {
		return (String) get("end_date");
	}

	public void setEnd_date(String value) {
		set("end_date", value);
	}

	public String getLast_run() {
		// last_run and last_validation are read as String, not as dates.
		return (String) get("last_run");
	}

	public void setLast_run(String value) {
		set("last_run", value);
	}

	public String getLast_validation() {
		return (String) get("last_validation");
	}

	public void setLast_validation(String value) {
		set("last_validation", value);
	}

	public Date getCreated_date() {
		return (Date) get("created_date");
	}

	public void setCreated_date(Date value) {
		set("created_date", value);
	}

	public Boolean getDatabase() {
		// Null when the column has no value; the cast fails if something other than a Boolean was
		// stored.
		return (Boolean) get("database");
	}

	public void setDatabase(Boolean value) {
		set("database", value);
	}
}
