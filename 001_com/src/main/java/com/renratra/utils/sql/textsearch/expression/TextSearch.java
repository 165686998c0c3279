/*
 * Leaf text-search expression with no child expressions, holding one fixed search string and
 * rendering it between double quotes; createTextSearch is only a shorthand for the constructor.
 */
package com.renratra.utils.sql.textsearch.expression;

import com.renratra.utils.sql.textsearch.Expression;

public class TextSearch extends Expression {

    protected final String searchText;
    public static TextSearch createTextSearch(String searchText) {
        return new TextSearch(searchText);
    }
    
    public TextSearch(String searchText) {
        super(null, null);
        this.searchText=searchText;
    }

    public String toString() {
        return "\""+searchText+"\"";
    }

    public String getSymbol() {
        return "";
    }

}
