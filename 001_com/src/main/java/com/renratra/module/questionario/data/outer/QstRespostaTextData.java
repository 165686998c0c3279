/*
 * Row wrapper for qst_resposta_text, with both a text column and an integer column for one answer
 * of a filled questionnaire; DetalhesWindow reads resposta_texto for CHAR answers and valor_int
 * for INT ones.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.entity.evo.EvoRowObject;

/**
 * The text or number given to a question in a filled questionnaire (table qst_resposta_text).
 */
public class QstRespostaTextData extends EvoRowObject {
	private static final String[] FIELDS = {"resposta_questionario_id", "resposta_id", "resposta_texto", "valor_int"};

	@Override
	public String[] getFieldNames() {
		return FIELDS.clone();
	}

	@Override
	public String getTableName() {
		return "qst_resposta_text";
	}

	public String getResposta_texto() {
		return (String) get("resposta_texto");
	}

	public Integer getValor_int() {
		return (Integer) get("valor_int");
	}
}
