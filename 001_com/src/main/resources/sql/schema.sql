-- Tables of the framework (001_com): the users that the desktop program needs before its install
-- updates run, and the metadata tables of dbmodel.MetadataCreator. Safe to load again: nothing
-- is created or inserted twice.

-- The application's users (entity EvoUsrUserData). The password is the MD5 of the text, in
-- hexadecimal, as UsersDataProvider compares it; only active users may log in. user_level 0 is
-- the root and 1 an administrator.
CREATE TABLE IF NOT EXISTS evo_usr_user (
	id serial PRIMARY KEY,
	username varchar(64) NOT NULL UNIQUE,
	password varchar(32) NOT NULL,
	name varchar(128) NOT NULL,
	email varchar(128),
	user_level integer NOT NULL DEFAULT 2,
	active boolean NOT NULL DEFAULT true,
	last_login timestamp without time zone
);

-- The first user: admin, password admin.
INSERT INTO evo_usr_user (username, password, name, user_level)
	VALUES ('admin', md5('admin'), 'Administrador', 0)
	ON CONFLICT (username) DO NOTHING;

-- Roles (groups of users) and permissions (a key within a class). Deleted roles and permissions
-- keep their rows, with deleted_stamp / deleted_date set.
CREATE TABLE IF NOT EXISTS evo_usr_role (
	id serial PRIMARY KEY,
	name varchar(128) NOT NULL,
	deleted_stamp timestamp without time zone
);

CREATE TABLE IF NOT EXISTS evo_usr_permission (
	id serial PRIMARY KEY,
	class varchar(255) NOT NULL,
	key varchar(128) NOT NULL,
	description varchar(255),
	deleted_date timestamp without time zone
);

-- A role grants a permission (remove false) or denies it (remove true); a denial wins.
CREATE TABLE IF NOT EXISTS evo_usr_roles_permissions (
	id serial PRIMARY KEY,
	role_id integer NOT NULL REFERENCES evo_usr_role(id),
	permission_id integer NOT NULL REFERENCES evo_usr_permission(id),
	remove boolean NOT NULL DEFAULT false
);

CREATE TABLE IF NOT EXISTS evo_usr_users_roles (
	id serial PRIMARY KEY,
	user_id integer NOT NULL REFERENCES evo_usr_user(id),
	role_id integer NOT NULL REFERENCES evo_usr_role(id)
);

-- The users' preferences, a value under a key (chave) per user.
CREATE TABLE IF NOT EXISTS evo_usr_prefs (
	id serial PRIMARY KEY,
	user_id integer NOT NULL REFERENCES evo_usr_user(id),
	chave varchar(128) NOT NULL,
	valor text,
	descricao varchar(255),
	created_user integer,
	created_stamp timestamp without time zone NOT NULL DEFAULT now(),
	updated_stamp timestamp without time zone,
	updated_user integer
);

-- The plain form of a text that utils.sql.function.SQLPlain calls, as utils.strings.StringPlainer
-- gives it: without accents, in lower case and trimmed.
CREATE OR REPLACE FUNCTION plain(text) RETURNS text AS $$
	SELECT lower(trim(translate($1, 'áàâãäéèêëíìîïóòôõöúùûüçñÁÀÂÃÄÉÈÊËÍÌÎÏÓÒÔÕÖÚÙÛÜÇÑ',
		'aaaaaeeeeiiiiooooouuuucnAAAAAEEEEIIIIOOOOOUUUUCN')))
$$ LANGUAGE sql IMMUTABLE;

-- Tables that dbmodel.MetadataCreator fills with the table and column names of its database.
-- The id is the first column: the creator reads a new row's id from the first column that the
-- insert returns.
CREATE TABLE IF NOT EXISTS metadata_tabelas (
	id serial PRIMARY KEY,
	tabela varchar(255) NOT NULL,
	descricao varchar(255),
	descricao_longa text,
	activa char(1) DEFAULT 'y'
);

CREATE TABLE IF NOT EXISTS metadata_colunas (
	id serial PRIMARY KEY,
	coluna varchar(255) NOT NULL,
	descricao varchar(255),
	descricao_longa text,
	tipo varchar(255),
	dimensao integer,
	tabela_id integer NOT NULL REFERENCES metadata_tabelas(id),
	pk char(1),
	full_name varchar(511)
);

-- Countries and their nationalities, read by swing.component.paises.CountryProvider.
CREATE TABLE IF NOT EXISTS paises (
	id integer PRIMARY KEY,
	descricao varchar(128) NOT NULL,
	nacionalidade varchar(128) NOT NULL DEFAULT ''
);

INSERT INTO paises (id, descricao, nacionalidade) VALUES
	(1, 'Portugal', 'Portuguesa'),
	(2, 'Espanha', 'Espanhola'),
	(3, 'França', 'Francesa'),
	(4, 'Alemanha', 'Alemã'),
	(5, 'Brasil', 'Brasileira'),
	(6, 'Angola', 'Angolana'),
	(7, 'Moçambique', 'Moçambicana'),
	(8, 'Cabo Verde', 'Cabo-verdiana')
	ON CONFLICT (id) DO NOTHING;

-- The BeanShell workbench's scripts (beanshell.data.ScriptsData).
CREATE TABLE IF NOT EXISTS scripts (
	id serial PRIMARY KEY,
	nome varchar(255),
	descricao text,
	script text
);

-- ProGuard map files that the build's ant.ProguardTask archives, one row per project version.
CREATE TABLE IF NOT EXISTS evo_proguard_maps (
	id serial PRIMARY KEY,
	nome_projecto varchar(255) NOT NULL,
	versao varchar(64),
	nome_ficheiro varchar(255) NOT NULL,
	file bytea NOT NULL
);

-- Licences installed here (module.licensing, DefaultEvoPublicLicenseProvider): one row per user,
-- its texts encrypted; license is the licence's XML, serialised.
CREATE TABLE IF NOT EXISTS evo_license_client (
	id serial PRIMARY KEY,
	user_name text NOT NULL,
	user_id text NOT NULL,
	subject text,
	license bytea,
	end_date text,
	last_run text,
	last_validation text,
	created_date timestamp without time zone,
	database boolean
);

-- The installation's serial and user; the row in use is the one not deleted.
CREATE TABLE IF NOT EXISTS evo_license_client_serial (
	id serial PRIMARY KEY,
	serial varchar(255) NOT NULL,
	userid varchar(255) NOT NULL,
	deleted_stamp timestamp without time zone
);

-- SMS daemon (sms.SMSSendDaemon). The ways out: the active sender services are tried by "order";
-- protocol is the sms.protocol.ProtocolInterface class that sends through the service and
-- dest_number_prefix the destinations it takes (comma separated, empty for all).
CREATE TABLE IF NOT EXISTS sms_sender_service (
	id serial PRIMARY KEY,
	description varchar(255),
	protocol varchar(255),
	username varchar(100),
	password varchar(100),
	dest_number_prefix varchar(255),
	active boolean NOT NULL DEFAULT true,
	"order" integer NOT NULL DEFAULT 0
);
-- The messages, as SMSDataProvider.createSMSDaemonTables makes them, with the priority (1 urgent
-- to 3) and the sender that sent each. A message is due from data_proposta to data_limite, between
-- the minutes of the day hora_recomendada and hora_limite.
CREATE TABLE IF NOT EXISTS sms (
	id serial PRIMARY KEY,
	insercao timestamp without time zone NOT NULL DEFAULT now(),
	data_proposta date NOT NULL,
	envio timestamp without time zone,
	utilizador_id integer,
	numero integer NOT NULL,
	mensagem varchar(1000) NOT NULL,
	descricao varchar(1000),
	data_evento date,
	data_limite date,
	erro varchar(255),
	enviado char(1) NOT NULL DEFAULT 'n',
	numero_errado char(1) NOT NULL DEFAULT 'n',
	hora_limite integer,
	hora_recomendada integer,
	priority_id integer NOT NULL DEFAULT 3,
	sender_id integer REFERENCES sms_sender_service(id),
	CONSTRAINT sms_data_limite_ck CHECK (data_limite IS NULL OR data_limite >= data_proposta),
	CONSTRAINT sms_hora_ck CHECK (hora_limite IS NULL OR hora_recomendada IS NULL OR hora_limite > hora_recomendada)
);
CREATE TABLE IF NOT EXISTS sms_config (id serial PRIMARY KEY);
CREATE TABLE IF NOT EXISTS sms_historico (id serial PRIMARY KEY);
CREATE TABLE IF NOT EXISTS sms_template (id serial PRIMARY KEY);

-- First names (utils.nomes, in their plain form) with how often each was recorded for each sex
-- and the sex ("m" or "f") it is taken to tell.
CREATE TABLE IF NOT EXISTS nomes (
	id serial PRIMARY KEY,
	nome varchar(100) NOT NULL UNIQUE,
	sexo char(1),
	contagem_m integer NOT NULL DEFAULT 0,
	contagem_f integer NOT NULL DEFAULT 0
);

-- Addresses (utils.address): distritos, concelhos, localidades, freguesias, streets and postal
-- codes, with the postal codes' links to the first four; the DDL that AddressDDLCreator prints.
-- CTTImporter fills them from the CTT files.
CREATE TABLE IF NOT EXISTS morada_distrito (
	id serial NOT NULL PRIMARY KEY,
	codigo varchar(10) NOT NULL,
	descricao varchar(255) NOT NULL
);
CREATE INDEX IF NOT EXISTS morada_distrito_0 ON morada_distrito(codigo);
CREATE TABLE IF NOT EXISTS morada_concelho (
	id serial NOT NULL PRIMARY KEY,
	codigo varchar(10) NOT NULL,
	descricao varchar(255) NOT NULL,
	distrito_id integer NOT NULL REFERENCES morada_distrito(id)
);
CREATE INDEX IF NOT EXISTS morada_concelho_0 ON morada_concelho(distrito_id, codigo);
CREATE TABLE IF NOT EXISTS morada_localidade (
	id serial NOT NULL PRIMARY KEY,
	codigo varchar(10) NOT NULL,
	descricao varchar(255) NOT NULL,
	distrito_id integer NOT NULL REFERENCES morada_distrito(id),
	concelho_id integer NOT NULL REFERENCES morada_concelho(id)
);
CREATE INDEX IF NOT EXISTS morada_localidade_0 ON morada_localidade(concelho_id, codigo);
CREATE TABLE IF NOT EXISTS morada_freguesia (
	id serial NOT NULL PRIMARY KEY,
	codigo varchar(10) NOT NULL,
	descricao varchar(255) NOT NULL,
	distrito_id integer NOT NULL REFERENCES morada_distrito(id),
	concelho_id integer NOT NULL REFERENCES morada_concelho(id)
);
CREATE INDEX IF NOT EXISTS morada_freguesia_0 ON morada_freguesia(concelho_id, codigo);
CREATE TABLE IF NOT EXISTS morada_rua (
	id serial NOT NULL PRIMARY KEY,
	codigo varchar(10) NOT NULL,
	descricao varchar(255) NOT NULL,
	distrito_id integer NOT NULL REFERENCES morada_distrito(id),
	concelho_id integer NOT NULL REFERENCES morada_concelho(id),
	localidade_id integer NOT NULL REFERENCES morada_localidade(id),
	tipo_arteria varchar(50) NULL,
	primeira_preposicao varchar(20) NULL,
	titulo varchar(100) NULL,
	segunda_preposicao varchar(20) NULL,
	designacao varchar(255) NULL,
	local varchar(255) NULL,
	troco varchar(255) NULL
);
CREATE INDEX IF NOT EXISTS morada_rua_0 ON morada_rua(localidade_id, codigo);
CREATE TABLE IF NOT EXISTS morada_codigo_postal (
	id serial NOT NULL PRIMARY KEY,
	cp4 char(4) NOT NULL,
	cp3 char(3) NOT NULL,
	localidade_cp varchar(100) NOT NULL
);
CREATE INDEX IF NOT EXISTS morada_codigo_postal_0 ON morada_codigo_postal(cp4, cp3);
CREATE TABLE IF NOT EXISTS morada_cp_distrito (
	id serial NOT NULL PRIMARY KEY,
	distrito_id integer NOT NULL REFERENCES morada_distrito(id),
	codigo_postal_id integer NOT NULL REFERENCES morada_codigo_postal(id)
);
CREATE INDEX IF NOT EXISTS morada_cp_distrito_0 ON morada_cp_distrito(codigo_postal_id);
CREATE INDEX IF NOT EXISTS morada_cp_distrito_1 ON morada_cp_distrito(distrito_id);
CREATE TABLE IF NOT EXISTS morada_cp_concelho (
	id serial NOT NULL PRIMARY KEY,
	concelho_id integer NOT NULL REFERENCES morada_concelho(id),
	codigo_postal_id integer NOT NULL REFERENCES morada_codigo_postal(id)
);
CREATE INDEX IF NOT EXISTS morada_cp_concelho_0 ON morada_cp_concelho(codigo_postal_id);
CREATE INDEX IF NOT EXISTS morada_cp_concelho_1 ON morada_cp_concelho(concelho_id);
CREATE TABLE IF NOT EXISTS morada_cp_localidade (
	id serial NOT NULL PRIMARY KEY,
	localidade_id integer NOT NULL REFERENCES morada_localidade(id),
	codigo_postal_id integer NOT NULL REFERENCES morada_codigo_postal(id)
);
CREATE INDEX IF NOT EXISTS morada_cp_localidade_0 ON morada_cp_localidade(codigo_postal_id);
CREATE INDEX IF NOT EXISTS morada_cp_localidade_1 ON morada_cp_localidade(localidade_id);
CREATE TABLE IF NOT EXISTS morada_cp_rua (
	id serial NOT NULL PRIMARY KEY,
	rua_id integer NOT NULL REFERENCES morada_rua(id),
	codigo_postal_id integer NOT NULL REFERENCES morada_codigo_postal(id)
);
CREATE INDEX IF NOT EXISTS morada_cp_rua_0 ON morada_cp_rua(codigo_postal_id);
CREATE INDEX IF NOT EXISTS morada_cp_rua_1 ON morada_cp_rua(rua_id);

-- Requests (module.pedidos): the states that a request goes through, found by their code, with how
-- far the request has got (0 to 100) and whether the state ends it; the states of its technical
-- validation; its priorities and types. icone is the class-path image of the icon.
CREATE TABLE IF NOT EXISTS evo_pedidos_estado (
	id serial PRIMARY KEY,
	codigo varchar(32) NOT NULL UNIQUE,
	descricao varchar(128) NOT NULL,
	icone varchar(255),
	completude_percentual integer NOT NULL DEFAULT 0,
	final boolean NOT NULL DEFAULT false
);
CREATE TABLE IF NOT EXISTS evo_pedidos_estado_validacao_tecnica (
	id serial PRIMARY KEY,
	codigo varchar(32) NOT NULL UNIQUE,
	descricao varchar(128) NOT NULL,
	icone varchar(255)
);
CREATE TABLE IF NOT EXISTS evo_pedidos_prioridade (
	id serial PRIMARY KEY,
	codigo varchar(32) NOT NULL UNIQUE,
	descricao varchar(128) NOT NULL,
	icone varchar(255)
);
CREATE TABLE IF NOT EXISTS evo_pedidos_tipo (
	id serial PRIMARY KEY,
	codigo varchar(32) NOT NULL UNIQUE,
	descricao varchar(128) NOT NULL
);
INSERT INTO evo_pedidos_estado (codigo, descricao, icone, completude_percentual, final) VALUES
	('ELABORACAO', 'Em elaboração', 'com/renratra/module/pedidos/icons/estado_elaboracao.png', 0, false),
	('AVALIACAO', 'Em avaliação', 'com/renratra/module/pedidos/icons/estado_avaliacao.png', 10, false),
	('APROVADO', 'Aprovado', 'com/renratra/module/pedidos/icons/estado_aprovado.png', 25, false),
	('EXECUCAO', 'Em execução', 'com/renratra/module/pedidos/icons/estado_execucao.png', 50, false),
	('EXECUTADO', 'Executado', 'com/renratra/module/pedidos/icons/estado_executado.png', 90, false),
	('CONCLUIDO', 'Concluído', 'com/renratra/module/pedidos/icons/estado_concluido.png', 100, true),
	('REJEITADO', 'Rejeitado', 'com/renratra/module/pedidos/icons/estado_rejeitado.png', 100, true),
	('NAO ACEITE', 'Execução não aceite', 'com/renratra/module/pedidos/icons/estado_nao_aceite.png', 90, false)
	ON CONFLICT (codigo) DO NOTHING;
INSERT INTO evo_pedidos_estado_validacao_tecnica (codigo, descricao, icone) VALUES
	('PENDENTE', 'Pendente', 'com/renratra/module/pedidos/icons/validacao_pendente.png'),
	('VALIDADO', 'Validado', 'com/renratra/module/pedidos/icons/validacao_validado.png'),
	('INVALIDADO', 'Invalidado', 'com/renratra/module/pedidos/icons/validacao_invalidado.png')
	ON CONFLICT (codigo) DO NOTHING;
INSERT INTO evo_pedidos_prioridade (codigo, descricao, icone) VALUES
	('BAIXA', 'Baixa', 'com/renratra/module/pedidos/icons/prioridade_baixa.png'),
	('NORMAL', 'Normal', 'com/renratra/module/pedidos/icons/prioridade_normal.png'),
	('ALTA', 'Alta', 'com/renratra/module/pedidos/icons/prioridade_alta.png'),
	('URGENTE', 'Urgente', 'com/renratra/module/pedidos/icons/prioridade_urgente.png')
	ON CONFLICT (codigo) DO NOTHING;
INSERT INTO evo_pedidos_tipo (codigo, descricao) VALUES
	('ERRO', 'Erro'), ('MELHORIA', 'Melhoria'), ('NOVA', 'Nova funcionalidade'), ('DUVIDA', 'Dúvida')
	ON CONFLICT (codigo) DO NOTHING;

-- The requests, made by a user; pedido_edicao tells that a change was asked for after the
-- submission. Their events (each change of state), comments, and files, given with the request
-- (comentario_id null) or with a comment; deleting a request deletes them.
CREATE TABLE IF NOT EXISTS evo_pedidos (
	id serial PRIMARY KEY,
	titulo varchar(255) NOT NULL,
	descricao text,
	tipo_id integer REFERENCES evo_pedidos_tipo(id),
	estado integer NOT NULL REFERENCES evo_pedidos_estado(id),
	prioridade_id integer REFERENCES evo_pedidos_prioridade(id),
	validacao_tecnica_id integer REFERENCES evo_pedidos_estado_validacao_tecnica(id),
	data_criacao timestamp without time zone NOT NULL DEFAULT now(),
	criado_user_id integer REFERENCES evo_usr_user(id),
	arquivado_stamp timestamp without time zone,
	pedido_edicao boolean NOT NULL DEFAULT false
);
CREATE TABLE IF NOT EXISTS evo_pedidos_transicao (
	id serial PRIMARY KEY,
	pedido_id integer NOT NULL REFERENCES evo_pedidos(id) ON DELETE CASCADE,
	estado_id integer REFERENCES evo_pedidos_estado(id),
	user_id integer REFERENCES evo_usr_user(id),
	inserted_stamp timestamp without time zone NOT NULL DEFAULT now(),
	descricao text
);
CREATE TABLE IF NOT EXISTS evo_pedidos_comentario (
	id serial PRIMARY KEY,
	pedido_id integer NOT NULL REFERENCES evo_pedidos(id) ON DELETE CASCADE,
	user_id integer REFERENCES evo_usr_user(id),
	comentario text NOT NULL,
	inserted_stamp timestamp without time zone NOT NULL DEFAULT now()
);
CREATE TABLE IF NOT EXISTS evo_pedidos_ficheiros (
	id serial PRIMARY KEY,
	pedido_id integer REFERENCES evo_pedidos(id) ON DELETE CASCADE,
	comentario_id integer REFERENCES evo_pedidos_comentario(id) ON DELETE CASCADE,
	nome varchar(255) NOT NULL,
	mime_type varchar(128),
	ficheiro bytea,
	data_adicionado timestamp without time zone NOT NULL DEFAULT now(),
	adicionado_user_id integer REFERENCES evo_usr_user(id)
);

-- Questionnaires (questionarios.QuestionarioProvider): groups of questions, each answered by a text
-- (CHAR), a number (INT) or a choice from a set (SET, multiplos 'n' for one choice) whose choices
-- score a value. The doctors who fill them in (qst_registo), and the filled questionnaires with
-- their result (a percentage) and answers; deleting one deletes its answers. Questionnaire 1 is the
-- survey of the prescribing doctors (module.questionario.LabQuestionariosConstants).
CREATE TABLE IF NOT EXISTS qst_questionario (
	id serial PRIMARY KEY,
	nome varchar(255) NOT NULL
);
CREATE TABLE IF NOT EXISTS qst_grupo (
	id serial PRIMARY KEY,
	questionario_id integer NOT NULL REFERENCES qst_questionario(id),
	nome varchar(255) NOT NULL,
	ordem integer NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS qst_questao (
	id serial PRIMARY KEY,
	grupo_id integer NOT NULL REFERENCES qst_grupo(id),
	texto text NOT NULL,
	ordem integer NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS qst_resposta (
	id serial PRIMARY KEY,
	questao_id integer NOT NULL UNIQUE REFERENCES qst_questao(id),
	tipo varchar(4) NOT NULL CHECK (tipo IN ('CHAR', 'INT', 'SET'))
);
CREATE TABLE IF NOT EXISTS qst_set (
	id serial PRIMARY KEY,
	resposta_id integer NOT NULL UNIQUE REFERENCES qst_resposta(id),
	multiplos char(1) NOT NULL DEFAULT 'n'
);
CREATE TABLE IF NOT EXISTS qst_elemento (
	id serial PRIMARY KEY,
	set_id integer NOT NULL REFERENCES qst_set(id),
	texto varchar(255) NOT NULL,
	valor integer
);
CREATE TABLE IF NOT EXISTS qst_registo (
	id serial PRIMARY KEY,
	nome varchar(255) NOT NULL
);
CREATE TABLE IF NOT EXISTS qst_resposta_questionario (
	id serial PRIMARY KEY,
	questionario_id integer NOT NULL REFERENCES qst_questionario(id),
	registo_id integer NOT NULL REFERENCES qst_registo(id),
	data date NOT NULL,
	resultado integer
);
CREATE TABLE IF NOT EXISTS qst_resposta_text (
	id serial PRIMARY KEY,
	resposta_questionario_id integer NOT NULL REFERENCES qst_resposta_questionario(id) ON DELETE CASCADE,
	resposta_id integer NOT NULL REFERENCES qst_resposta(id),
	resposta_texto text,
	valor_int integer
);
CREATE TABLE IF NOT EXISTS qst_resposta_radio (
	id serial PRIMARY KEY,
	resposta_questionario_id integer NOT NULL REFERENCES qst_resposta_questionario(id) ON DELETE CASCADE,
	resposta_id integer NOT NULL REFERENCES qst_resposta(id),
	resposta_radio integer REFERENCES qst_elemento(id)
);
INSERT INTO qst_questionario (id, nome) VALUES (1, 'Inquérito aos médicos prescritores') ON CONFLICT (id) DO NOTHING;
SELECT setval('qst_questionario_id_seq', (SELECT max(id) FROM qst_questionario));
