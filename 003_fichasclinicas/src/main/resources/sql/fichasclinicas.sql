-- Tables of the fichas database of the clinical-records web service: the kinds of ficha and the
-- lookup lists, the fichas and their sections. The users table comes from the schema file of
-- 001_com, loaded first. Safe to load again: nothing is created or inserted twice.
-- Rows are never deleted: deleted_stamp, deleted_user_id and deleted_user_name mark them.

CREATE TABLE IF NOT EXISTS fc_tipo_ficha (
	id serial PRIMARY KEY,
	codigo varchar(32) NOT NULL UNIQUE,
	descricao varchar(255) NOT NULL,
	deleted_stamp timestamp
);

INSERT INTO fc_tipo_ficha (codigo, descricao) VALUES
	('ADMISSAO', 'Exame de admissão'),
	('PERIODICA_INICIAL', 'Exame periódico inicial'),
	('OCASIONAL', 'Exame ocasional'),
	('ENFERMAGEM', 'Consulta de enfermagem'),
	('MEDICINA_CURATIVA', 'Consulta de medicina curativa')
	ON CONFLICT (codigo) DO NOTHING;

-- The reasons of occasional fichas have codes starting OC_; those of nursing and curative
-- medicine, MC_ENF_. precisa_detalhe asks for a text that details the reason.
CREATE TABLE IF NOT EXISTS fc_motivos (
	id serial PRIMARY KEY,
	codigo varchar(32) NOT NULL UNIQUE,
	descricao varchar(255) NOT NULL,
	precisa_detalhe boolean NOT NULL DEFAULT false,
	deleted_stamp timestamp
);

INSERT INTO fc_motivos (codigo, descricao, precisa_detalhe) VALUES
	('OC_REGRESSO', 'Regresso após ausência', false),
	('OC_ALTERACAO', 'Alteração do posto de trabalho', false),
	('OC_PEDIDO', 'A pedido do trabalhador', false),
	('OC_OUTRO', 'Outro', true),
	('MC_ENF_DOENCA', 'Doença', false),
	('MC_ENF_ACIDENTE', 'Acidente', false),
	('MC_ENF_OUTRO', 'Outro', true)
	ON CONFLICT (codigo) DO NOTHING;

-- tem_info_extra asks for a text (e.g. the course).
CREATE TABLE IF NOT EXISTS trb_habilitacoes (
	id serial PRIMARY KEY,
	codigo varchar(32) NOT NULL UNIQUE,
	descricao varchar(255) NOT NULL,
	tem_info_extra boolean NOT NULL DEFAULT false,
	deleted_stamp timestamp
);

INSERT INTO trb_habilitacoes (codigo, descricao, tem_info_extra) VALUES
	('BASICO', 'Ensino básico', false),
	('SECUNDARIO', 'Ensino secundário', false),
	('SUPERIOR', 'Ensino superior', true)
	ON CONFLICT (codigo) DO NOTHING;

CREATE TABLE IF NOT EXISTS trb_estado_civil (
	id serial PRIMARY KEY,
	codigo varchar(32) NOT NULL UNIQUE,
	descricao varchar(255) NOT NULL,
	deleted_stamp timestamp
);

INSERT INTO trb_estado_civil (codigo, descricao) VALUES
	('SOLTEIRO', 'Solteiro(a)'),
	('CASADO', 'Casado(a)'),
	('DIVORCIADO', 'Divorciado(a)'),
	('VIUVO', 'Viúvo(a)')
	ON CONFLICT (codigo) DO NOTHING;

-- The sections of a ficha, one row each; the occupational history also has three lists.

CREATE TABLE IF NOT EXISTS fc_ficha_absentismo (
	id serial PRIMARY KEY,
	dias integer,
	causas text,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_actividade (
	id serial PRIMARY KEY,
	descricao text,
	riscos text,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_antecedentes_familiares (
	id serial PRIMARY KEY,
	descricao text,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_antecedentes_ocupacionais (
	id serial PRIMARY KEY,
	observacoes text,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_antecedentes_ocupacionais_acidentes_trabalho (
	id serial PRIMARY KEY,
	antecedentes_ocupacionais_id integer NOT NULL REFERENCES fc_ficha_antecedentes_ocupacionais(id),
	data date,
	descricao text,
	dias_baixa integer,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_antecedentes_ocupacionais_actividades_anteriores (
	id serial PRIMARY KEY,
	antecedentes_ocupacionais_id integer NOT NULL REFERENCES fc_ficha_antecedentes_ocupacionais(id),
	empresa varchar(255),
	funcao varchar(255),
	anos integer,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_antecedentes_ocupacionais_doencas_profissionais (
	id serial PRIMARY KEY,
	antecedentes_ocupacionais_id integer NOT NULL REFERENCES fc_ficha_antecedentes_ocupacionais(id),
	data date,
	descricao text,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_classificacao_individual_saude (
	id serial PRIMARY KEY,
	classificacao varchar(255),
	observacoes text,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_conclusoes (
	id serial PRIMARY KEY,
	aptidao varchar(255),
	recomendacoes text,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_doencas (
	id serial PRIMARY KEY,
	descricao text,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_esquema_vacinal (
	id serial PRIMARY KEY,
	tetano date,
	observacoes text,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_exame_objectivo (
	id serial PRIMARY KEY,
	peso integer,
	altura integer,
	tensao_arterial varchar(16),
	observacoes text,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_habitos (
	id serial PRIMARY KEY,
	tabaco boolean,
	alcool boolean,
	observacoes text,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_informacao_periodica (
	id serial PRIMARY KEY,
	observacoes text,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

CREATE TABLE IF NOT EXISTS fc_ficha_problemas_solucoes (
	id serial PRIMARY KEY,
	problemas text,
	solucoes text,
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);

-- The worker, establishment and company are kept as they were when the ficha was made (their ids
-- are those of the siprp database). data_conclusao is the server's time of the conclusion.
CREATE TABLE IF NOT EXISTS fc_ficha (
	id serial PRIMARY KEY,
	trabalhador_id integer NOT NULL,
	tipo_ficha_id integer NOT NULL REFERENCES fc_tipo_ficha(id),
	data_conclusao timestamp,
	trabalhador_nome varchar(255),
	trabalhador_sexo char(1),
	trabalhador_data_nascimento date,
	trabalhador_data_admissao date,
	trabalhador_funcao_actual varchar(255),
	trabalhador_posto varchar(255),
	trabalhador_estado_civil_id integer REFERENCES trb_estado_civil(id),
	trabalhador_habilitacoes_id integer REFERENCES trb_habilitacoes(id),
	trabalhador_habilitacoes_detalhe varchar(255),
	estabelecimento_id integer,
	estabelecimento_nome varchar(255),
	estabelecimento_localidade varchar(255),
	empresa_id integer,
	empresa_designacao_social varchar(255),
	empresa_ramo_actividade varchar(255),
	motivo_id integer REFERENCES fc_motivos(id),
	motivo_detalhe varchar(255),
	antecedentes_ocupacionais_id integer REFERENCES fc_ficha_antecedentes_ocupacionais(id),
	absentismo_id integer REFERENCES fc_ficha_absentismo(id),
	actividade_id integer REFERENCES fc_ficha_actividade(id),
	antecedentes_familiares_id integer REFERENCES fc_ficha_antecedentes_familiares(id),
	antecedentes_pessoais_id integer REFERENCES fc_ficha_doencas(id),
	classificacao_individual_saude_id integer REFERENCES fc_ficha_classificacao_individual_saude(id),
	conclusoes_id integer REFERENCES fc_ficha_conclusoes(id),
	doencas_activas_id integer REFERENCES fc_ficha_doencas(id),
	esquema_vacinal_id integer REFERENCES fc_ficha_esquema_vacinal(id),
	exame_objectivo_id integer REFERENCES fc_ficha_exame_objectivo(id),
	habitos_id integer REFERENCES fc_ficha_habitos(id),
	problemas_solucoes_id integer REFERENCES fc_ficha_problemas_solucoes(id),
	informacao_periodica_id integer REFERENCES fc_ficha_informacao_periodica(id),
	created_stamp timestamp NOT NULL DEFAULT now(), created_user_id integer, created_user_name varchar(128),
	deleted_stamp timestamp, deleted_user_id integer, deleted_user_name varchar(128)
);
