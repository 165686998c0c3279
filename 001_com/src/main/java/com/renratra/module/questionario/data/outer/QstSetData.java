/*
 * Row wrapper for qst_set, attached to an answer; getMultiplos returns the raw flag string, so
 * callers compare it themselves rather than getting a boolean.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.entity.evo.EvoRowObject;

/**
 * The set of choices of an answer (table qst_set); multiplos is n when one only may be chosen, s when several.
 */
public class QstSetData extends EvoRowObject {
	private static final String[] FIELDS = {"resposta_id", "multiplos"};

	@Override
	public String[] getFieldNames() {
		return FIELDS.clone();
	}

	@Override
	public String getTableName() {
		return "qst_set";
	}

	public String getMultiplos() {
		return (String) get("multiplos");
	}
}
