/*
 * Maps one row of table sms_sender_service onto the generic row object, exposing the columns
 * needed to log in to a sender: the protocol class name, the credentials and the destination
 * prefixes.
 */
package com.renratra.sms.optimus.data;

import com.renratra.entity.evo.EvoRowObject;

/**
 * A way out for the messages (table sms_sender_service): the ProtocolInterface class that sends
 * through it, its login, the destination prefixes it takes (comma separated, none for all),
 * whether it is active and its order among the active ones.
 */
public class SmsSenderServiceData extends EvoRowObject {
	private static final String[] FIELD_NAMES = {"description", "protocol", "username", "password", "dest_number_prefix", "active", "order"};

	@Override
	public String[] getFieldNames() {
		return FIELD_NAMES;
	}

	@Override
	public String getTableName() {
		return "sms_sender_service";
	}

	public String getDescription() {
		return (String) get("description");
	}

	public String getProtocol() {
		return (String) get("protocol");
	}

	public String getUsername() {
		return (String) get("username");
	}

	public String getPassword() {
		return (String) get("password");
	}

	/**
	 * Returned as the raw column text; any splitting on commas is left to the caller.
	 */
	public String getDest_number_prefix() {
		return (String) get("dest_number_prefix");
	}
}
