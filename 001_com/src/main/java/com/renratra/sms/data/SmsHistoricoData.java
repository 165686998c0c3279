/*
 * Maps a row of table sms_historico; it declares no field names of its own, so getFieldNames
 * returns an empty array.
 */
package com.renratra.sms.data;

import com.renratra.entity.evo.EvoRowObject;

/**
 * A past message (table sms_historico), as the SMS provider lists them by id.
 */
public class SmsHistoricoData extends EvoRowObject {

	@Override
	public String[] getFieldNames() {
		return new String[0];
	}

	@Override
	public String getTableName() {
		return "sms_historico";
	}
}
