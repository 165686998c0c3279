/*
 * Immutable record of one freguesia, kept as strings. insertFreguesia stores it with the ids of
 * its distrito and concelho, taken distrito first, the reverse of the code order in this
 * constructor.
 */
package com.renratra.utils.address.beans;

/**
 * A freguesia (parish) of the CTT postal files: its code within its concelho, name, and the codes
 * of its concelho and distrito.
 */
public class CTTFreguesia {
	private final String codigo;
	private final String descricao;
	private final String codigoConcelho;
	private final String codigoDistrito;

	public CTTFreguesia(String codigo, String descricao, String codigoConcelho, String codigoDistrito) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.codigoConcelho = codigoConcelho;
		this.codigoDistrito = codigoDistrito;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getCodigoConcelho() {
		return codigoConcelho;
	}

	public String getCodigoDistrito() {
		return codigoDistrito;
	}
}
