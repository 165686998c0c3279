/*
 * Maps the SMS settings row to table sms_config; it declares no field names of its own and returns
 * an empty array.
 */
package com.renratra.sms.data;

import com.renratra.entity.evo.EvoRowObject;

/**
 * The SMS settings (table sms_config); the daemon's provider reads the row with the lowest id.
 */
public class SmsConfigData extends EvoRowObject {

	@Override
	public String[] getFieldNames() {
		return new String[0];
	}

	@Override
	public String getTableName() {
		return "sms_config";
	}
}
