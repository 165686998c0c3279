/*
 * Function operand that renders PLAIN(parameter), spelled by the backend.
 */
package com.renratra.utils.sql.function;

import com.renratra.utils.sql.Operand;
import com.renratra.utils.sql.backend.Backend;

/**
 * The database's PLAIN() of an operand: the text without accents, in lower case and trimmed, as
 * StringPlainer.convertString gives it in Java, so that the two can be compared.
 */
public class SQLPlain extends SQLFunction {
	protected Operand parameter;

	public SQLPlain(Operand parameter) {
		super("PLAIN");
		this.parameter = parameter;
	}

	@Override
	public String getSymbol() {
		return getBackend().getUserFunctionName(this);
	}

	@Override
	public String toString() {
		// E.g. with new Field("name") it renders PLAIN(name) on PostgreSQL.
		return getSymbol() + "(" + parameter + ")";
	}

	@Override
	public void setBackend(Backend backend) {
		super.setBackend(backend);
		// The parameter may itself be a function, so it needs the same backend before it renders.
		if (parameter != null) {
			parameter.setBackend(backend);
		}
	}
}
