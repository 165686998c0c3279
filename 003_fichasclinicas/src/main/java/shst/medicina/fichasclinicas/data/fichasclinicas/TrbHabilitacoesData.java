/*
 * Maps schooling level rows directly on EvoRowData; the four names and four classes are paired by
 * position, so tem_info_extra is read as a Boolean.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import java.sql.Timestamp;

import shst.medicina.fichasclinicas.data.EvoRowData;

/**
 * Level of schooling of a worker (table trb_habilitacoes); tem_info_extra asks for a detail text.
 */
public class TrbHabilitacoesData extends EvoRowData {
	public static final String[] FIELD_NAMES = {"codigo", "descricao", "tem_info_extra", "deleted_stamp"};
	private static final Class<?>[] FIELD_CLASSES = {String.class, String.class, Boolean.class, Timestamp.class};

	public TrbHabilitacoesData() {
		super("trb_habilitacoes", FIELD_NAMES, FIELD_CLASSES);
	}
}
