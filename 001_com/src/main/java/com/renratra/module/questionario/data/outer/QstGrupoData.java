/*
 * Row wrapper for qst_grupo: gives EvoRowObject its table and columns, and reads back the group's
 * name.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.entity.evo.EvoRowObject;

/**
 * A group of a questionnaire's questions (table qst_grupo), in the questionnaire's order.
 */
public class QstGrupoData extends EvoRowObject {
	private static final String[] FIELDS = {"questionario_id", "nome", "ordem"};

	@Override
	public String[] getFieldNames() {
		// A copy, so callers cannot alter the shared array.
		return FIELDS.clone();
	}

	@Override
	public String getTableName() {
		return "qst_grupo";
	}

	public String getNome() {
		return (String) get("nome");
	}
}
