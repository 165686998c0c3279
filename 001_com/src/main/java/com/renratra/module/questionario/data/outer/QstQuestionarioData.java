/*
 * Row wrapper for qst_questionario with a single column, the name; getFieldNames returns a fresh
 * copy on each call, so the shared array stays unchanged.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.entity.evo.EvoRowObject;

/**
 * A questionnaire (table qst_questionario), made of groups of questions.
 */
public class QstQuestionarioData extends EvoRowObject {
	private static final String[] FIELDS = {"nome"};

	@Override
	public String[] getFieldNames() {
		return FIELDS.clone();
	}

	@Override
	public String getTableName() {
		return "qst_questionario";
	}

	public String getNome() {
		return (String) get("nome");
	}
}
