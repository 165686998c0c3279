/*
 * Maps establishment rows. empresa_id is both a plain Integer column and, through the reference
 * pair, the key of a to_empresa_id property that holds the company object.
 */
package shst.medicina.fichasclinicas.data.shst;

import shst.medicina.fichasclinicas.data.EvoRowData;

/**
 * Establishment of a company (table estabelecimentos of the siprp database).
 */
public class EstabelecimentosData extends EvoRowData {
	public static final String[] FIELD_NAMES = {"nome", "localidade", "empresa_id", "inactivo"};
	private static final Class<?>[] FIELD_CLASSES = {String.class, String.class, Integer.class, String.class};

	public EstabelecimentosData() {
		super("estabelecimentos", FIELD_NAMES, FIELD_CLASSES, "empresa_id", EmpresasData.class);
	}

	public String getNome() {
		return (String) get("nome");
	}

	public String getLocalidade() {
		return (String) get("localidade");
	}

	public Integer getEmpresa_id() {
		return (Integer) get("empresa_id");
	}

	/**
	 * Returns the EmpresasData registered for empresa_id, read through get; getEmpresa_id gives
	 * only the number.
	 */
	public EmpresasData toEmpresa_id() {
		return (EmpresasData) get("to_empresa_id");
	}
}
