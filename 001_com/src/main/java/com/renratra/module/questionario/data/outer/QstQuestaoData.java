/*
 * Row wrapper for qst_questao: gives EvoRowObject its table and the group, text and order columns,
 * and reads back the question text as a String.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.entity.evo.EvoRowObject;

/**
 * A question of a group (table qst_questao), in the group's order.
 */
public class QstQuestaoData extends EvoRowObject {
	private static final String[] FIELDS = {"grupo_id", "texto", "ordem"};

	@Override
	public String[] getFieldNames() {
		return FIELDS.clone();
	}

	@Override
	public String getTableName() {
		return "qst_questao";
	}

	public String getTexto() {
		return (String) get("texto");
	}
}
