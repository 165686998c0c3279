/*
 * Base of function operands: keeps the name and always has a backend to ask, so getSymbol can
 * spell the name even when none was set.
 */
package com.renratra.utils.sql.function;

import com.renratra.utils.sql.Operand;
import com.renratra.utils.sql.backend.Backend;
import com.renratra.utils.sql.backend.BackendProvider;

/**
 * An SQL function call used as an operand; getSymbol() gives the function's name as the backend
 * spells it.
 */
public abstract class SQLFunction extends Operand
{
	private final String name;

	public SQLFunction(String name)
	{
		this.name = name;
	}

	/**
	 * The name the function was created with, e.g. "MD5".
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Falls back to the default backend on first use and keeps it, so a later setBackend call
	 * still wins.
	 */
	public Backend getBackend()
	{
		if (super.getBackend() == null) {
			// Stored through setBackend, so a subclass override runs here too; SQLPlain thus
			// passes the default on to its parameter.
			setBackend(BackendProvider.getDefaultBackend());
		}
		return super.getBackend();
	}

	public abstract String getSymbol();
}
