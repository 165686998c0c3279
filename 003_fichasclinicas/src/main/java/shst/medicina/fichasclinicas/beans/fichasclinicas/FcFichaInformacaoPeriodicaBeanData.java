package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaInformacaoPeriodicaBean;

/**
 * The periodic information section of a ficha, as the rest of the code handles it.
 */
public class FcFichaInformacaoPeriodicaBeanData extends FcFichaInformacaoPeriodicaBean {
}
