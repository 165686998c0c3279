/*
 * Maps marital status rows directly on EvoRowData with literal arrays; codigo, descricao and
 * deleted_stamp are plain columns with no references.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import java.sql.Timestamp;

import shst.medicina.fichasclinicas.data.EvoRowData;

/**
 * Marital status of a worker (table trb_estado_civil).
 */
public class TrbEstadoCivilData extends EvoRowData {
	public static final String[] FIELD_NAMES = {"codigo", "descricao", "deleted_stamp"};
	private static final Class<?>[] FIELD_CLASSES = {String.class, String.class, Timestamp.class};

	public TrbEstadoCivilData() {
		super("trb_estado_civil", FIELD_NAMES, FIELD_CLASSES);
	}
}
