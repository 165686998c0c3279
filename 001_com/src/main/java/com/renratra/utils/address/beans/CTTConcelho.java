/*
 * Immutable record of one concelho. Its code is unique only within its distrito, which is why
 * getConcelhoIdByCodigos needs both codes.
 */
package com.renratra.utils.address.beans;

/**
 * A concelho (municipality) of the CTT postal files: its code within its distrito, name and
 * distrito code.
 */
public class CTTConcelho {
	private final String codigo;
	private final String descricao;
	private final String codigoDistrito;

	public CTTConcelho(String codigo, String descricao, String codigoDistrito) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.codigoDistrito = codigoDistrito;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getCodigoDistrito() {
		return codigoDistrito;
	}
}
