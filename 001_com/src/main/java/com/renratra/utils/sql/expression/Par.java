/*
 * Wraps one expression as its left operand and renders it between "( " and " )", with an empty
 * symbol.
 */
package com.renratra.utils.sql.expression;

import com.renratra.utils.sql.Expression;

/**
 * Parentheses.
 */
public class Par extends Expression {

    public Par(Expression exp) {
        super(exp, null);
    }

    public String toString() {
        return "( " + getLeft() + " )";
    }

    public String getSymbol() {
        return "";
    }

}
