/*
 * Maps the conclusions section rows: aptidao and recomendacoes, both String, handed to the audited
 * row base with no references.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * Conclusions section of a ficha: the fitness for work and the recommendations. Table
 * fc_ficha_conclusoes.
 */
public class FcFichaConclusoesData extends EvoAuditedRowData {
	public static final String[] FIELD_NAMES = columns("aptidao", "recomendacoes");
	private static final Class<?>[] FIELD_CLASSES = classes(String.class, String.class);

	public FcFichaConclusoesData() {
		super("fc_ficha_conclusoes", FIELD_NAMES, FIELD_CLASSES);
	}
}
