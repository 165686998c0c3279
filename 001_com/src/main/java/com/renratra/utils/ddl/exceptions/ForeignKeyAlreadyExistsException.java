/*
 * Raised when the source column already has a single-column foreign key.
 */
package com.renratra.utils.ddl.exceptions;

public class ForeignKeyAlreadyExistsException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The message names both the requested and the existing constraint.
	 */
	public ForeignKeyAlreadyExistsException(String fromTable, String fromField, String toTable, String toField, String newName, String oldName) {
		super("Tried to create FK from " + fromTable + "." + fromField + " to " + toTable + "." + toField + " with name " + newName + ". Exists with name " + oldName);
	}
}
