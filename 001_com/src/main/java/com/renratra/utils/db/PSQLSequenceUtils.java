/*
 * Resets PostgreSQL sequences so their value matches the largest id already stored: each fix runs
 * setval with the table's max of the id column, either through a Select query or through a JDBC
 * Statement on a given connection. getSequencesForTable reads the first primary key column of a
 * table in the "public" schema. It keeps that column only if its type name is serial or bigserial,
 * then resolves its sequence name with pg_get_serial_sequence and drops any schema prefix.
 * fixAllSequencesForClass derives the table name from the class's simple name and then follows the
 * same path.
 */
package com.renratra.utils.db;

import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PSQLSequenceUtils {

    public static SQLQuery getSQLToFixSequence(String table, String idField) {
        return new Select("SELECT setval( '" + table + "_" + idField + "_seq', ( SELECT max( "+idField+" ) FROM "+table+" ) )");
    }

    public static void fixSequence(String table, String idField) throws Exception {

        // The default name follows the table_field_seq pattern, e.g. table "order_item" and field
        // "id" give "order_item_id_seq".
        String seqName = table+"_"+idField+"_seq";
        fixSequence(table, idField, seqName);

    }

    public static void fixSequence(String table, String idField, String seqName) throws Exception {

        SQLQuery sql = new Select("SELECT setval( '" + seqName + "', ( SELECT max( "+idField+" ) FROM "+table+" ) )");
        sql.execute();

    }

    public static void fixSequence(String table, String idField, String seqName, Connection connection)
        throws Exception {

        Statement stmt = connection.createStatement();

        stmt.execute("SELECT setval( '" + seqName + "', ( SELECT max( " + idField + " ) FROM " + table + " ) )");

    }

    public static void fixAllSequencesForTable(String table, Connection connection)
        throws Exception {

        // Keys are primary key column names and values are their sequence names; when the table
        // has no serial key the map is empty and nothing is reset.
        Map<String, String> seqs = getSequencesForTable(table, connection);
        Set<String> fields = seqs.keySet();
        for(String idField:fields) {
            String seq = seqs.get(idField);

            fixSequence(table, idField, seq, connection);
        }


    }

    public static void fixAllSequencesForClass(Class<?> clazz, Connection connection)
        throws Exception {

        String table = getTableNameForClass(clazz);
        fixAllSequencesForTable(table, connection);
    }

    public static Map<String, String> getSequencesForTable(String table, Connection connection)
        throws SQLException {

        Map<String, String> seqs = new HashMap();

        List<String> v = new LinkedList();

        ResultSet keys = connection.getMetaData().getPrimaryKeys(
            null, "public", table);

        // only the first primary key column is used
        if (keys.next()) {

            // Column 4 of the getPrimaryKeys result is COLUMN_NAME.
            v.add(keys.getString(4));
        }

        keys.close();

        List<String> pkv = new LinkedList();
        List<String> names = new LinkedList();
        for (int i = 0; i < v.size(); i++) {
            System.out.println("KEYS: " + v.get(i));

            ResultSet cols = connection.getMetaData().getColumns(null,
                "public", table, v.get(i));

            cols.next();

            // Column 6 of getColumns is TYPE_NAME, and column 13, read below, is COLUMN_DEF, the
            // default expression kept for the fallback when the server reports no owned sequence.
            String typeName = cols.getString(6);

            if ("serial".equals(typeName) || "bigserial".equals(typeName)) {
                pkv.add(v.get(i));
                names.add(cols.getString(13));
                System.out.println("SERIAL: " + v.get(i));
            }

            cols.close();
        }

        for (int i = 0; i < pkv.size(); i++) {

            Statement stm = connection.createStatement();

            ResultSet cols = stm.executeQuery("SELECT pg_get_serial_sequence( '"+table+"','"+pkv.get(i)+"' )");
            cols.next();

            String seq = cols.getString(1);
            if (seq == null) {
               // falls back to the sequence name quoted in the column default
               seq = names.get(i).split("'")[1];
            }
            // A schema-qualified name such as "public.order_item_id_seq" is cut to its last token,
            // "order_item_id_seq".
            if (seq.contains(".")) {
                String[] tokens = seq.split("\\.");
                seq = tokens[tokens.length-1];
            }
            seqs.put(pkv.get(i), seq);

            cols.close();
        }

        return seqs;
    }

    private static String getTableNameForClass(Class<?> clazz) {

        String className = clazz.getSimpleName();
        String tableName = "";
        boolean first = true;
        // Turns CamelCase into snake_case: "OrderItem" gives "order_item", because every uppercase
        // letter except the first uppercase one gets a leading underscore.
        for(int i=0;i<className.length(); i++) {
            char x = className.charAt(i);
            if (Character.isUpperCase(x)) {
                if (first) {
                    first = false;
                    tableName+=Character.toLowerCase(x);
                } else {
                    tableName+="_"+Character.toLowerCase(x);
                }
            } else {
                tableName+=x;
            }
        }

        return tableName;
    }


}
