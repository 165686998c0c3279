-- Tables of the siprp database that the clinical-records web service reads: the client
-- companies, their establishments and their workers. Safe to load again.

-- The text without accents, for searches that ignore them: PLAIN('João') is 'Joao'.
CREATE OR REPLACE FUNCTION plain(text) RETURNS text AS $$
	SELECT translate($1, 'áàâãäéèêëíìîïóòôõöúùûüçñÁÀÂÃÄÉÈÊËÍÌÎÏÓÒÔÕÖÚÙÛÜÇÑ',
		'aaaaaeeeeiiiiooooouuuucnAAAAAEEEEIIIIOOOOOUUUUCN')
$$ LANGUAGE sql IMMUTABLE;

-- inactivo is 'y' for an inactive row.
CREATE TABLE IF NOT EXISTS empresas (
	id serial PRIMARY KEY,
	designacao_social varchar(255) NOT NULL,
	actividade varchar(255),
	inactivo char(1) NOT NULL DEFAULT 'n',
	data_cancelamento date
);

CREATE TABLE IF NOT EXISTS estabelecimentos (
	id serial PRIMARY KEY,
	nome varchar(255) NOT NULL,
	localidade varchar(255),
	empresa_id integer NOT NULL REFERENCES empresas(id),
	inactivo char(1) NOT NULL DEFAULT 'n'
);

-- sexo is 'm' or 'f'.
CREATE TABLE IF NOT EXISTS trabalhadores (
	id serial PRIMARY KEY,
	nome varchar(255) NOT NULL,
	sexo char(1) NOT NULL,
	data_nascimento date,
	data_admissao date,
	funcao_proposta varchar(255),
	local_trabalho varchar(255),
	estabelecimento_id integer NOT NULL REFERENCES estabelecimentos(id),
	inactivo char(1) NOT NULL DEFAULT 'n',
	data_demissao date
);
