/*
 * Row wrapper for qst_elemento: gives EvoRowObject its table and columns, and reads back a
 * choice's text and score by casting the stored values.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.entity.evo.EvoRowObject;

/**
 * A choice of a set (table qst_elemento), with the value that it scores.
 */
public class QstElementoData extends EvoRowObject {
	private static final String[] FIELDS = {"set_id", "texto", "valor"};

	@Override
	public String[] getFieldNames() {
		return FIELDS.clone();
	}

	@Override
	public String getTableName() {
		return "qst_elemento";
	}

	public String getTexto() {
		return (String) get("texto");
	}

	public Integer getValor() {
		return (Integer) get("valor");
	}
}
