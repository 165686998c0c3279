/*
 * Maps the physical examination section rows: weight and height as Integer, blood pressure and
 * observations as String, so pressure is kept as text.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Physical examination section of a ficha: weight (kg), height (cm) and blood pressure. Table
 * fc_ficha_exame_objectivo.
 */
public class FcFichaExameObjectivoData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("peso", "altura", "tensao_arterial", "observacoes");
	private static final Class<?>[] FIELD_CLASSES = classes(Integer.class, Integer.class, String.class, String.class);

	public FcFichaExameObjectivoData() {
		super("fc_ficha_exame_objectivo", FIELD_NAMES, FIELD_CLASSES);
	}
}
