/*
 * Row wrapper for qst_resposta_radio, keyed by the filled questionnaire and the answer;
 * getResposta_radio gives the chosen element's id, which DetalhesWindow passes to loadElemento.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.entity.evo.EvoRowObject;

/**
 * The choice (qst_elemento id) given to a question in a filled questionnaire (table qst_resposta_radio).
 */
public class QstRespostaRadioData extends EvoRowObject {
	private static final String[] FIELDS = {"resposta_questionario_id", "resposta_id", "resposta_radio"};

	@Override
	public String[] getFieldNames() {
		return FIELDS.clone();
	}

	@Override
	public String getTableName() {
		return "qst_resposta_radio";
	}

	public Integer getResposta_radio() {
		return (Integer) get("resposta_radio");
	}
}
