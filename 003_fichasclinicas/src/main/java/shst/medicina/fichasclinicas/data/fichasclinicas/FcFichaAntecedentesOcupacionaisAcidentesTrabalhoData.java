/*
 * Maps one work accident row, which points at its occupational history section through
 * antecedentes_ocupacionais_id; the reference pair adds a to_ property holding that parent object.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import java.sql.Date;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Work accident of the occupational history of a ficha. Table
 * fc_ficha_antecedentes_ocupacionais_acidentes_trabalho.
 */
public class FcFichaAntecedentesOcupacionaisAcidentesTrabalhoData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("antecedentes_ocupacionais_id", "data", "descricao", "dias_baixa");
	private static final Class<?>[] FIELD_CLASSES = classes(Integer.class, Date.class, String.class, Integer.class);

	public FcFichaAntecedentesOcupacionaisAcidentesTrabalhoData() {
		super("fc_ficha_antecedentes_ocupacionais_acidentes_trabalho", FIELD_NAMES, FIELD_CLASSES, "antecedentes_ocupacionais_id", FcFichaAntecedentesOcupacionaisData.class);
	}

	/**
	 * Stores the parent object in the registered to_ property rather than writing the id column
	 * directly.
	 */
	public void setToAntecedentes_ocupacionais_id(FcFichaAntecedentesOcupacionaisData antecedentes_ocupacionais) {
		set("to_antecedentes_ocupacionais_id", antecedentes_ocupacionais);
	}
}
