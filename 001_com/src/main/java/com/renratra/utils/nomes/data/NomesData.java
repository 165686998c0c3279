/*
 * A row object for table nomes. getFieldNames and getTableName tell the EvoRowObject base which
 * table and columns to map, and each accessor reads or writes one column by name through get and
 * set.
 */
package com.renratra.utils.nomes.data;

import com.renratra.entity.evo.EvoRowObject;

/**
 * A first name (table nomes, in its plain form) with how many times it was recorded for each sex,
 * and the sex ("m" or "f") that it is taken to tell.
 */
public class NomesData extends EvoRowObject {
	/**
	 * These are the column names that the accessors use, and each must match a column of the
	 * table.
	 */
	private static final String[] FIELD_NAMES = {"nome", "sexo", "contagem_m", "contagem_f"};

	@Override
	public String[] getFieldNames() {
		return FIELD_NAMES;
	}

	@Override
	public String getTableName() {
		return "nomes";
	}

	public void setNome(String nome) {
		set("nome", nome);
	}

	public String getSexo() {
		return (String) get("sexo");
	}

	public void setSexo(String sexo) {
		set("sexo", sexo);
	}

	public Integer getContagem_m() {
		// Casts the stored value, so a missing count gives null.
		return (Integer) get("contagem_m");
	}

	public void setContagem_m(Integer contagem) {
		set("contagem_m", contagem);
	}

	public Integer getContagem_f() {
		return (Integer) get("contagem_f");
	}

	public void setContagem_f(Integer contagem) {
		set("contagem_f", contagem);
	}
}
