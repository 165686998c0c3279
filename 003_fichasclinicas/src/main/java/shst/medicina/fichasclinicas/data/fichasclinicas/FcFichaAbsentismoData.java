/*
 * Maps the absence section rows: days as Integer and causes as String, handed to the audited row
 * base in matching order.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Absence section of a ficha: days off work and their causes. Table fc_ficha_absentismo.
 */
public class FcFichaAbsentismoData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("dias", "causas");
	private static final Class<?>[] FIELD_CLASSES = classes(Integer.class, String.class);

	public FcFichaAbsentismoData() {
		super("fc_ficha_absentismo", FIELD_NAMES, FIELD_CLASSES);
	}
}
