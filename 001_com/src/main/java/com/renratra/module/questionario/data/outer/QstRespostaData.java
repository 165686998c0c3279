/*
 * Row wrapper for qst_resposta, linking a question to its answer type; the tipo string is what
 * DetalhesWindow compares with CHAR, INT and SET.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.entity.evo.EvoRowObject;

/**
 * How a question is answered (table qst_resposta): by a text (CHAR), a number (INT) or a choice from a set (SET).
 */
public class QstRespostaData extends EvoRowObject {
	private static final String[] FIELDS = {"questao_id", "tipo"};

	@Override
	public String[] getFieldNames() {
		return FIELDS.clone();
	}

	@Override
	public String getTableName() {
		return "qst_resposta";
	}

	public String getTipo() {
		return (String) get("tipo");
	}
}
