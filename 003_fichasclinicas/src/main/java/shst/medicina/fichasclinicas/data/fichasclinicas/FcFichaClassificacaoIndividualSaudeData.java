/*
 * Maps the individual health classification section rows: two String columns, classificacao and
 * observacoes, in matching order on the audited row base.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Individual health classification section of a ficha. Table
 * fc_ficha_classificacao_individual_saude.
 */
public class FcFichaClassificacaoIndividualSaudeData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("classificacao", "observacoes");
	private static final Class<?>[] FIELD_CLASSES = classes(String.class, String.class);

	public FcFichaClassificacaoIndividualSaudeData() {
		super("fc_ficha_classificacao_individual_saude", FIELD_NAMES, FIELD_CLASSES);
	}
}
