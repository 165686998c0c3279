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
