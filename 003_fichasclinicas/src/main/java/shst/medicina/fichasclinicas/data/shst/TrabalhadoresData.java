/*
 * Maps worker rows with nine plain columns, paired with their classes by position, plus a
 * to_estabelecimento_id property from the reference pair. Each typed getter reads through get and
 * casts the result.
 */
package shst.medicina.fichasclinicas.data.shst;

import java.sql.Date;

import shst.medicina.fichasclinicas.data.EvoRowData;

/**
 * Worker of an establishment (table trabalhadores of the siprp database); sexo is 'm' or 'f'.
 */
public class TrabalhadoresData extends EvoRowData {
	/**
	 * inactivo is kept as a String flag, while data_demissao is a Date; neither has a typed getter
	 * here.
	 */
	public static final String[] FIELD_NAMES = {"nome", "sexo", "data_nascimento", "data_admissao", "funcao_proposta", "local_trabalho", "estabelecimento_id", "inactivo", "data_demissao"};
	private static final Class<?>[] FIELD_CLASSES = {String.class, String.class, Date.class, Date.class, String.class, String.class, Integer.class, String.class, Date.class};

	public TrabalhadoresData() {
		super("trabalhadores", FIELD_NAMES, FIELD_CLASSES, "estabelecimento_id", EstabelecimentosData.class);
	}

	public String getNome() {
		return (String) get("nome");
	}

	public String getSexo() {
		return (String) get("sexo");
	}

	public Date getData_nascimento() {
		return (Date) get("data_nascimento");
	}

	public Date getData_admissao() {
		return (Date) get("data_admissao");
	}

	public String getFuncao_proposta() {
		return (String) get("funcao_proposta");
	}

	public String getLocal_trabalho() {
		return (String) get("local_trabalho");
	}

	/**
	 * Gives the raw key; toEstabelecimento_id below gives the establishment object registered for
	 * it.
	 */
	public Integer getEstabelecimento_id() {
		return (Integer) get("estabelecimento_id");
	}

	/**
	 * Cast to EstabelecimentosData, whose own toEmpresa_id leads on to the company, so worker,
	 * establishment and company can be reached one step at a time.
	 */
	public EstabelecimentosData toEstabelecimento_id() {
		return (EstabelecimentosData) get("to_estabelecimento_id");
	}
}
