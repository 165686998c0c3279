package com.renratra.utils.address.provider;

/**
 * Indexes and default names of the address tables and of their fields. The tables are numbered in
 * the order they must be created, each after the tables it refers to.
 */
public interface AddressProviderConstants {
	public static final int DISTRITOS = 0;
	public static final int CONCELHOS = 1;
	public static final int LOCALIDADES = 2;
	public static final int FREGUESIAS = 3;
	public static final int RUAS = 4;
	public static final int CODIGOS_POSTAIS = 5;
	public static final int CODIGOS_POSTAIS_DISTRITOS = 6;
	public static final int CODIGOS_POSTAIS_CONCELHOS = 7;
	public static final int CODIGOS_POSTAIS_LOCALIDADES = 8;
	public static final int CODIGOS_POSTAIS_RUAS = 9;

	public static final int[] DEFAULT_TABLE_CREATION_ORDER = {DISTRITOS, CONCELHOS, LOCALIDADES, FREGUESIAS, RUAS,
			CODIGOS_POSTAIS, CODIGOS_POSTAIS_DISTRITOS, CODIGOS_POSTAIS_CONCELHOS, CODIGOS_POSTAIS_LOCALIDADES,
			CODIGOS_POSTAIS_RUAS};

	public static final String[] DEFAULT_TABLE_NAMES = {"morada_distrito", "morada_concelho", "morada_localidade",
			"morada_freguesia", "morada_rua", "morada_codigo_postal", "morada_cp_distrito", "morada_cp_concelho",
			"morada_cp_localidade", "morada_cp_rua"};

	public static final int ID = 0;
	public static final int CODIGO = 1;
	public static final int DESCRICAO = 2;
	public static final int DISTRITO_ID = 3;
	public static final int CONCELHO_ID = 4;
	public static final int LOCALIDADE_ID = 5;
	public static final int RUA_ID = 6;
	public static final int CODIGO_POSTAL_ID = 7;
	public static final int TIPO_ARTERIA = 8;
	public static final int PRIMEIRA_PREPOSICAO = 9;
	public static final int TITULO = 10;
	public static final int SEGUNDA_PREPOSICAO = 11;
	public static final int DESIGNACAO = 12;
	public static final int LOCAL = 13;
	public static final int TROCO = 14;
	public static final int CP4 = 15;
	public static final int CP3 = 16;
	public static final int LOCALIDADE_CP = 17;

	public static final String[] DEFAULT_FIELD_NAMES = {"id", "codigo", "descricao", "distrito_id", "concelho_id",
			"localidade_id", "rua_id", "codigo_postal_id", "tipo_arteria", "primeira_preposicao", "titulo",
			"segunda_preposicao", "designacao", "local", "troco", "cp4", "cp3", "localidade_cp"};
}
