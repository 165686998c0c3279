/*
 * Maps the vaccination section rows: a Date column for the tetanus vaccine and String
 * observations, in matching order on the audited row base.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import java.sql.Date;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Vaccination section of a ficha. Table fc_ficha_esquema_vacinal.
 */
public class FcFichaEsquemaVacinalData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("tetano", "observacoes");
	private static final Class<?>[] FIELD_CLASSES = classes(Date.class, String.class);

	public FcFichaEsquemaVacinalData() {
		super("fc_ficha_esquema_vacinal", FIELD_NAMES, FIELD_CLASSES);
	}
}
