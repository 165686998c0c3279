/*
 * Maps the kinds of ficha, with codigo, descricao and deleted_stamp as plain columns. The two
 * typed getters read through get and cast, so a non-String value stored under either name fails at
 * the cast.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas.inner;

import java.sql.Timestamp;

import shst.medicina.fichasclinicas.data.EvoRowData;

/**
 * Row of table fc_tipo_ficha, the kinds of ficha (codigo ADMISSAO, PERIODICA_INICIAL, OCASIONAL,
 * ENFERMAGEM, MEDICINA_CURATIVA...); a kind with deleted_stamp set is no longer offered.
 */
public class FcTipoFicha extends EvoRowData {
	public static final String[] FIELD_NAMES = {"codigo", "descricao", "deleted_stamp"};
	private static final Class<?>[] FIELD_CLASSES = {String.class, String.class, Timestamp.class};

	public FcTipoFicha() {
		super("fc_tipo_ficha", FIELD_NAMES, FIELD_CLASSES);
	}

	public String getCodigo() {
		return (String) get("codigo");
	}

	public String getDescricao() {
		return (String) get("descricao");
	}
}
