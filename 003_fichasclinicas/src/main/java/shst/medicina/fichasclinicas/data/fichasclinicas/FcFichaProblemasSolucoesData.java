/*
 * Maps the problems and solutions section rows: two String columns, problemas and solucoes, handed
 * to the audited row base in matching order.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Problems and solutions section of a ficha. Table fc_ficha_problemas_solucoes.
 */
public class FcFichaProblemasSolucoesData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("problemas", "solucoes");
	private static final Class<?>[] FIELD_CLASSES = classes(String.class, String.class);

	public FcFichaProblemasSolucoesData() {
		super("fc_ficha_problemas_solucoes", FIELD_NAMES, FIELD_CLASSES);
	}
}
