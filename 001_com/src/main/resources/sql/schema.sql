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
