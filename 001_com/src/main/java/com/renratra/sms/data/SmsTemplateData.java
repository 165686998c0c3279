/*
 * Maps a row of table sms_template; it declares no field names of its own, so getFieldNames
 * returns an empty array.
 */
package com.renratra.sms.data;

import com.renratra.entity.evo.EvoRowObject;

/**
 * A message text kept for reuse (table sms_template), as the SMS provider lists them by id.
 */
public class SmsTemplateData extends EvoRowObject {

	@Override
	public String[] getFieldNames() {
		return new String[0];
	}

	@Override
	public String getTableName() {
		return "sms_template";
	}
}
