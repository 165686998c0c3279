/*
 * Exposes the fc_tipo_ficha mapping under the class that FcFichaData registers for tipo_ficha_id,
 * adding nothing to FcTipoFicha.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import shst.medicina.fichasclinicas.data.fichasclinicas.inner.FcTipoFicha;

/**
 * A kind of ficha (table fc_tipo_ficha), as the rest of the code handles it.
 */
public class FcTipoFichaData extends FcTipoFicha {

	public FcTipoFichaData() {
		super();
	}
}
