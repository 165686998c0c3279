/*
 * Maps the periodic information section rows, a single String observacoes column on the audited
 * row base with no references.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Periodic information section of a ficha: changes since the last examination. Table
 * fc_ficha_informacao_periodica.
 */
public class FcFichaInformacaoPeriodicaData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("observacoes");
	private static final Class<?>[] FIELD_CLASSES = classes(String.class);

	public FcFichaInformacaoPeriodicaData() {
		super("fc_ficha_informacao_periodica", FIELD_NAMES, FIELD_CLASSES);
	}
}
