/*
 * Maps ficha reasons directly on EvoRowData with literal arrays, not through the columns and
 * classes helpers the audited section classes use; deleted_stamp is an ordinary Timestamp column
 * here.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import java.sql.Timestamp;

import shst.medicina.fichasclinicas.data.EvoRowData;

/**
 * Reason for a ficha (table fc_motivos). The codigo prefix tells the kinds of ficha it belongs to
 * (OC_ occasional, MC_ENF_ nursing and curative medicine); precisa_detalhe asks for a detail text.
 */
public class FcMotivosData extends EvoRowData {
	public static final String[] FIELD_NAMES = {"codigo", "descricao", "precisa_detalhe", "deleted_stamp"};
	private static final Class<?>[] FIELD_CLASSES = {String.class, String.class, Boolean.class, Timestamp.class};

	public FcMotivosData() {
		super("fc_motivos", FIELD_NAMES, FIELD_CLASSES);
	}
}
