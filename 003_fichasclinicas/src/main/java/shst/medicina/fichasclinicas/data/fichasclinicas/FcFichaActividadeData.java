/*
 * Maps the current-work section rows: descricao and riscos, both String, handed to the audited row
 * base in matching order.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Current work section of a ficha: what the worker does and its risks. Table fc_ficha_actividade.
 */
public class FcFichaActividadeData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("descricao", "riscos");
	private static final Class<?>[] FIELD_CLASSES = classes(String.class, String.class);

	public FcFichaActividadeData() {
		super("fc_ficha_actividade", FIELD_NAMES, FIELD_CLASSES);
	}
}
