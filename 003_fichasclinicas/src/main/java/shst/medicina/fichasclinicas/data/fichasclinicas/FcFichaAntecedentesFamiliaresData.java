/*
 * Maps the family history section rows, a single String descricao column, on the audited row base
 * with no references.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Family history section of a ficha. Table fc_ficha_antecedentes_familiares.
 */
public class FcFichaAntecedentesFamiliaresData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("descricao");
	private static final Class<?>[] FIELD_CLASSES = classes(String.class);

	public FcFichaAntecedentesFamiliaresData() {
		super("fc_ficha_antecedentes_familiares", FIELD_NAMES, FIELD_CLASSES);
	}
}
