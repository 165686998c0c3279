-- Tables of the error-logging part (002_error): evo_log, one row per log entry, written by DBLogger
-- (EvoDBAppender with EvoSqlHandlerImpl) and by the jdbcplus appender with LoggerSqlHandler. Safe to
-- load again.
CREATE TABLE IF NOT EXISTS evo_log (
	id serial PRIMARY KEY,
	stamp timestamp without time zone NOT NULL DEFAULT now(),
	computer varchar(255),
	java_version varchar(64),
	user_id integer,
	username varchar(255),
	software_name varchar(255),
	software_version varchar(64),
	log text,
	project varchar(255),
	total_memory bigint,
	free_memory bigint,
	os_version varchar(64),
	level varchar(16),
	project_name varchar(255),
	project_version varchar(64),
	throwable text,
	database_version varchar(64)
);
