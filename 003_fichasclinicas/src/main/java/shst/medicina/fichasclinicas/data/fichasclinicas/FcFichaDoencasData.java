/*
 * Maps a disease list section with one String descricao column; FcFichaData reuses this one class
 * for two of its sections.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Diseases section of a ficha, used both for the personal history and for the active diseases.
 * Table fc_ficha_doencas.
 */
public class FcFichaDoencasData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("descricao");
	private static final Class<?>[] FIELD_CLASSES = classes(String.class);

	public FcFichaDoencasData() {
		super("fc_ficha_doencas", FIELD_NAMES, FIELD_CLASSES);
	}
}
