package shst.medicina.fichasclinicas.data.shst;

import java.sql.Date;

import shst.medicina.fichasclinicas.data.EvoRowData;

/**
 * Client company (table empresas of the siprp database); inactivo is 'y' for an inactive one.
 */
public class EmpresasData extends EvoRowData {
	/**
	 * The arrays are paired by position, so inactivo is held as a String flag and
	 * data_cancelamento as a Date.
	 */
	public static final String[] FIELD_NAMES = {"designacao_social", "actividade", "inactivo", "data_cancelamento"};
	private static final Class<?>[] FIELD_CLASSES = {String.class, String.class, String.class, Date.class};

	/**
	 * Builds a plain mapping with no reference pairs, so no to_ property exists on a company.
	 */
	public EmpresasData() {
		super("empresas", FIELD_NAMES, FIELD_CLASSES);
	}

	public String getDesignacao_social() {
		return (String) get("designacao_social");
	}

	public String getActividade() {
		return (String) get("actividade");
	}
}
