/*
 * Immutable value holding one street record with every part as a String, with no checks and no
 * parsing. AddressDataProvider.insertRua takes the same twelve parts in the same order, with the
 * last three given as ids rather than codes.
 */
package com.renratra.utils.address.beans;

/**
 * A street (artéria) of the CTT postal files: its code, full name and name parts (type,
 * prepositions, title, designation, place, stretch) and the codes of its localidade, concelho and
 * distrito.
 */
public class CTTArteria {
	/**
	 * The street's own code. It identifies the street only together with the localidade, concelho
	 * and distrito codes, the way getRuaIdByCodigos looks it up.
	 */
	private final String codigo;
	private final String descricao;
	private final String tipoArteria;
	private final String primeiraPreposicao;
	private final String titulo;
	private final String segundaPreposicao;
	private final String designacao;
	private final String local;
	private final String troco;
	/**
	 * These three are codes, not database ids. getLocalidadeIdByCodigos and getConcelhoIdByCodigos
	 * can turn them into ids.
	 */
	private final String codigoLocalidade;
	private final String codigoConcelho;
	private final String codigoDistrito;

	/**
	 * All twelve parts are taken in field order. None is checked, so any may be null.
	 */
	public CTTArteria(String codigo, String descricao, String tipoArteria, String primeiraPreposicao,
			String titulo, String segundaPreposicao, String designacao, String local, String troco,
			String codigoLocalidade, String codigoConcelho, String codigoDistrito) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.tipoArteria = tipoArteria;
		this.primeiraPreposicao = primeiraPreposicao;
		this.titulo = titulo;
		this.segundaPreposicao = segundaPreposicao;
		this.designacao = designacao;
		this.local = local;
		this.troco = troco;
		this.codigoLocalidade = codigoLocalidade;
		this.codigoConcelho = codigoConcelho;
		this.codigoDistrito = codigoDistrito;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getTipoArteria() {
		return tipoArteria;
	}

	public String getPrimeiraPreposicao() {
		return primeiraPreposicao;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getSegundaPreposicao() {
		return segundaPreposicao;
	}

	public String getDesignacao() {
		return designacao;
	}

	public String getLocal() {
		return local;
	}

	public String getTroco() {
		return troco;
	}

	public String getCodigoLocalidade() {
		return codigoLocalidade;
	}

	public String getCodigoConcelho() {
		return codigoConcelho;
	}

	public String getCodigoDistrito() {
		return codigoDistrito;
	}
}
