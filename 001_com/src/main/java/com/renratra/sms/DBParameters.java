/*
 * Holds connection settings for two database kinds and builds JDBC URLs from them. The arrays from
 * TYPE to INIT run in parallel: index 0 holds PostgreSQL values and index 1 Informix values, and
 * DB_IN_USE picks which index URL reads. A second, fixed PostgreSQL connection is described
 * separately and built into FICHEIROS_URL.
 */
package com.renratra.sms;

import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Update;

public interface DBParameters {
    public static final int POSTGRES = 0;
    public static final int INFORMIX = 1;

    /**
     * Index into every parallel array below. Changing it switches URL and the database type name
     * that SMSSendDaemon registers.
     */
    public static final int DB_IN_USE = POSTGRES;

    public static final String[] TYPE =
        { "POSTGRESQL", "INFORMIX" };

    public static final String[] TYPE_V = { "PG", "IFX" };

    public static final String[] PROTOCOL =
        { "postgresql", "informix-sqli" };

    public static final String[] SERVER =
        { "dbserver.example", "server" };

    public static final String[] DB = { "main_db", "main_db" };

    public static final int[] PORT = { 5433, 6666 };

    public static final String[] APPEND = { "?prepareThreshold=2",
        ":informixserver=server;ENABLE_CACHE_TYPE=1" };

    /**
     * Statements listed per database kind: none for PostgreSQL, and two session settings for
     * Informix.
     */
    public static final SQLQuery[][] INIT =
        {
            {},
            { new Update("SET LOCK MODE TO WAIT 31"),
                new Update("SET STATEMENT CACHE ON") } };

    public static final String FICHEIROS_SERVER = "dbserver-ficheiros.example";
    public static final int FICHEIROS_PORT = 5432;
    public static final String FICHEIROS_DB = "ficheiros_db";
    public static final String FICHEIROS_USER = "postgres";
    public static final String FICHEIROS_PASSWD = "<DB_PASSWORD>";

    public static final String URL =
        "jdbc:" + PROTOCOL[DB_IN_USE] + "://" + SERVER[DB_IN_USE] +
            ":" + PORT[DB_IN_USE] + "/" + DB[DB_IN_USE] +
            APPEND[DB_IN_USE];

    public static final String DB_USER_FOR_UPDATES = "postgres";
    public static final String DB_PASS_FOR_UPDATES = "<DB_PASSWORD>";
    public static final String FICHEIROS_URL =
        "jdbc:postgresql://" + FICHEIROS_SERVER +
            ":" + FICHEIROS_PORT + "/" + FICHEIROS_DB +
            "?prepareThreshold=2";
}
