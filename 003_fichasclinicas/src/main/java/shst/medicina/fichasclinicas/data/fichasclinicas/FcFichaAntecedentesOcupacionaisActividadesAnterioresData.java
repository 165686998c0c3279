/*
 * Maps one former-job row, which points at its occupational history section through
 * antecedentes_ocupacionais_id; the reference pair adds a to_ property for the parent object.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Former job of the occupational history of a ficha. Table
 * fc_ficha_antecedentes_ocupacionais_actividades_anteriores.
 */
public class FcFichaAntecedentesOcupacionaisActividadesAnterioresData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("antecedentes_ocupacionais_id", "empresa", "funcao", "anos");
	private static final Class<?>[] FIELD_CLASSES = classes(Integer.class, String.class, String.class, Integer.class);

	public FcFichaAntecedentesOcupacionaisActividadesAnterioresData() {
		super("fc_ficha_antecedentes_ocupacionais_actividades_anteriores", FIELD_NAMES, FIELD_CLASSES, "antecedentes_ocupacionais_id", FcFichaAntecedentesOcupacionaisData.class);
	}

	/**
	 * Stores the parent object in the registered to_ property rather than writing the id column
	 * directly.
	 */
	public void setToAntecedentes_ocupacionais_id(FcFichaAntecedentesOcupacionaisData antecedentes_ocupacionais) {
		set("to_antecedentes_ocupacionais_id", antecedentes_ocupacionais);
	}
}
