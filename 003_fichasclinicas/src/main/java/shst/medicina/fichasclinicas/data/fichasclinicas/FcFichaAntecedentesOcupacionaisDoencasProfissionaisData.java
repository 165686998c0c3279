/*
 * Maps one occupational disease row, which points at its occupational history section through
 * antecedentes_ocupacionais_id; the reference pair adds a to_ property for the parent object.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import java.sql.Date;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Occupational disease of the occupational history of a ficha. Table
 * fc_ficha_antecedentes_ocupacionais_doencas_profissionais.
 */
public class FcFichaAntecedentesOcupacionaisDoencasProfissionaisData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("antecedentes_ocupacionais_id", "data", "descricao");
	private static final Class<?>[] FIELD_CLASSES = classes(Integer.class, Date.class, String.class);

	public FcFichaAntecedentesOcupacionaisDoencasProfissionaisData() {
		super("fc_ficha_antecedentes_ocupacionais_doencas_profissionais", FIELD_NAMES, FIELD_CLASSES, "antecedentes_ocupacionais_id", FcFichaAntecedentesOcupacionaisData.class);
	}

	/**
	 * Stores the parent object in the registered to_ property rather than writing the id column
	 * directly.
	 */
	public void setToAntecedentes_ocupacionais_id(FcFichaAntecedentesOcupacionaisData antecedentes_ocupacionais) {
		set("to_antecedentes_ocupacionais_id", antecedentes_ocupacionais);
	}
}
