/*
 * Carries a ficha's absence days and causes between the client and the column map; the base class
 * does all copying.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The absence section of a ficha (fc_ficha_absentismo), as the client gets and sends it.
 */
public class FcFichaAbsentismoBeanData extends EvoMapDataBean {
	private Integer dias;
	private String causas;
}
