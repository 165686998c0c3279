/*
 * Maps the habits section rows: two Boolean columns, for tobacco and alcohol, and a String of
 * observations on the audited row base.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Habits section of a ficha. Table fc_ficha_habitos.
 */
public class FcFichaHabitosData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("tabaco", "alcool", "observacoes");
	private static final Class<?>[] FIELD_CLASSES = classes(Boolean.class, Boolean.class, String.class);

	public FcFichaHabitosData() {
		super("fc_ficha_habitos", FIELD_NAMES, FIELD_CLASSES);
	}
}
