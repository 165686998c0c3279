/*
 * Raised when a foreign key with the requested name already exists on the source table.
 */
package com.renratra.utils.ddl.exceptions;

public class ForeignKeyNameAlreadyExistsException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The message repeats the requested link and name.
	 */
	public ForeignKeyNameAlreadyExistsException(String fromTable, String fromField, String toTable, String toField, String name) {
		super("Tried to create FK from " + fromTable + "." + fromField + " to " + toTable + "." + toField + " with name " + name + ". Other constraints exists with same name.");
	}
}
