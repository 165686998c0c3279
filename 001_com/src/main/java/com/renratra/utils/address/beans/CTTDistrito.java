/*
 * Immutable record; its code alone finds the distrito's id through getDistritoIdByCodigo.
 */
package com.renratra.utils.address.beans;

/**
 * A distrito of the CTT postal files: its two-digit code and name.
 */
public class CTTDistrito {
	private final String codigo;
	private final String descricao;

	public CTTDistrito(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
}
