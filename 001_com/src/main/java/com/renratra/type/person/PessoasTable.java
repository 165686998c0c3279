/*
 * Holds a table name and its id and name columns, qualifying each column as "table.column" unless
 * the given column name already contains the table name.
 */
package com.renratra.type.person;

/**
 * NÂO REPETE O NOME DA TABELA NOS CAMPOS
 */

public class PessoasTable
{
    public final String tableName;
    public final String idField;
    public final String nomeField;

    public PessoasTable(final String table, final String id, final String nome ) {
        this.tableName = table;
        // E.g. table "pessoas" with id "id" gives "pessoas.id", while "pessoas.id" is kept; the
        // test finds the table name anywhere, so "id_pessoas" is also kept unqualified.
        if( id.indexOf( tableName ) > -1 ){
            this.idField = id;
        }else{
            this.idField = tableName + "." + id;
        }
        
        if( nome.indexOf( tableName ) > -1 ){
            this.nomeField = nome;
        }else{
            this.nomeField = tableName + "." + nome;
        }
    }
}
