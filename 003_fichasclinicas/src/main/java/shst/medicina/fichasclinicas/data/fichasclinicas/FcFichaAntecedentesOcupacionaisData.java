/*
 * Maps the occupational history section, with one observacoes column, and gives it three lists of
 * child rows. Each list comes from referring, which looks up the rows of the child class whose
 * antecedentes_ocupacionais_id equals this section's id.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import java.util.List;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Occupational history section of a ficha, with its lists of work accidents, former jobs and
 * occupational diseases. Table fc_ficha_antecedentes_ocupacionais.
 */
public class FcFichaAntecedentesOcupacionaisData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("observacoes");
	private static final Class<?>[] FIELD_CLASSES = classes(String.class);

	public FcFichaAntecedentesOcupacionaisData() {
		super("fc_ficha_antecedentes_ocupacionais", FIELD_NAMES, FIELD_CLASSES);
	}

	/**
	 * Like the two lists below, this is empty while the section is unsaved, because referring
	 * skips the lookup when getId is null.
	 */
	public List<FcFichaAntecedentesOcupacionaisAcidentesTrabalhoData> fromFcFichaAntecedentesOcupacionaisAcidentesTrabalho_antecedentes_ocupacionais_id() {
		return referring(FcFichaAntecedentesOcupacionaisAcidentesTrabalhoData.class, "antecedentes_ocupacionais_id");
	}

	public List<FcFichaAntecedentesOcupacionaisActividadesAnterioresData> fromFcFichaAntecedentesOcupacionaisActividadesAnteriores_antecedentes_ocupacionais_id() {
		return referring(FcFichaAntecedentesOcupacionaisActividadesAnterioresData.class, "antecedentes_ocupacionais_id");
	}

	public List<FcFichaAntecedentesOcupacionaisDoencasProfissionaisData> fromFcFichaAntecedentesOcupacionaisDoencasProfissionais_antecedentes_ocupacionais_id() {
		return referring(FcFichaAntecedentesOcupacionaisDoencasProfissionaisData.class, "antecedentes_ocupacionais_id");
	}
}
