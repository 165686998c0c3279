package com.renratra.utils.address.provider;

/**
 * The layout of the address tables: their names, the fields each one has, the fields' SQL types,
 * keys and references, and the indexes. Every table has a serial key "id"; the name parts of a
 * street are the only fields that may be null, and no field has a default.
 */
public class AddressProviderTableConfiguration implements AddressProviderConstants {
	private static final int[][] FIELDS = {
			{ID, CODIGO, DESCRICAO},
			{ID, CODIGO, DESCRICAO, DISTRITO_ID},
			{ID, CODIGO, DESCRICAO, DISTRITO_ID, CONCELHO_ID},
			{ID, CODIGO, DESCRICAO, DISTRITO_ID, CONCELHO_ID},
			{ID, CODIGO, DESCRICAO, TIPO_ARTERIA, PRIMEIRA_PREPOSICAO, TITULO, SEGUNDA_PREPOSICAO, DESIGNACAO, LOCAL, TROCO,
				DISTRITO_ID, CONCELHO_ID, LOCALIDADE_ID},
			{ID, CP4, CP3, LOCALIDADE_CP},
			{ID, CODIGO_POSTAL_ID, DISTRITO_ID},
			{ID, CODIGO_POSTAL_ID, CONCELHO_ID},
			{ID, CODIGO_POSTAL_ID, LOCALIDADE_ID},
			{ID, CODIGO_POSTAL_ID, RUA_ID}};

	private static final Integer[][][] INDEXES = {
			{{CODIGO}},
			{{DISTRITO_ID, CODIGO}},
			{{CONCELHO_ID, CODIGO}},
			{{CONCELHO_ID, CODIGO}},
			{{LOCALIDADE_ID, CODIGO}},
			{{CP4, CP3}},
			{{CODIGO_POSTAL_ID}, {DISTRITO_ID}},
			{{CODIGO_POSTAL_ID}, {CONCELHO_ID}},
			{{CODIGO_POSTAL_ID}, {LOCALIDADE_ID}},
			{{CODIGO_POSTAL_ID}, {RUA_ID}}};

	/**
	 * By field index.
	 */
	private static final String[] TYPES = {"serial", "varchar(10)", "varchar(255)", "integer", "integer", "integer",
			"integer", "integer", "varchar(50)", "varchar(20)", "varchar(100)", "varchar(20)", "varchar(255)",
			"varchar(255)", "varchar(255)", "char(4)", "char(3)", "varchar(100)"};

	public String getTableName(int table) {
		return DEFAULT_TABLE_NAMES[table];
	}

	public String getFieldNameForTable(int table, int field) {
		return DEFAULT_FIELD_NAMES[field];
	}

	public String getFieldTypeForTable(int table, int field) {
		return TYPES[field];
	}

	public String getFieldDefaultForTable(int table, int field) {
		return null;
	}

	public boolean isFieldAvailableForTable(int field, int table) {
		for(int f : FIELDS[table]) {
			if(f == field) {
				return true;
			}
		}
		return false;
	}

	public boolean isFieldNullableForTable(int field, int table) {
		return field >= TIPO_ARTERIA && field <= TROCO;
	}

	public boolean isFieldUniqueForTable(int field, int table) {
		return false;
	}

	public boolean isFieldPrimaryKeyForTable(int field, int table) {
		return field == ID;
	}

	/**
	 * The table that a "..._id" field refers to; null for the other fields.
	 */
	public Integer getReferencedTableForFieldForTable(int table, int field) {
		switch(field) {
			case DISTRITO_ID: return DISTRITOS;
			case CONCELHO_ID: return CONCELHOS;
			case LOCALIDADE_ID: return LOCALIDADES;
			case RUA_ID: return RUAS;
			case CODIGO_POSTAL_ID: return CODIGOS_POSTAIS;
			default: return null;
		}
	}

	public Integer getReferencedFieldForFieldForTable(int table, int field) {
		return getReferencedTableForFieldForTable(table, field) == null ? null : ID;
	}

	public Integer[][] getIndexedFieldsForTable(int table) {
		return INDEXES[table];
	}
}
