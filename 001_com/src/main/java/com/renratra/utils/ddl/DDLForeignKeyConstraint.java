/*
 * Foreign-key constraint from one or more local columns to columns of another table. The backend
 * renders the clause, and the joined local column names build the default name.
 */
package com.renratra.utils.ddl;

import java.util.LinkedList;
import java.util.List;

public class DDLForeignKeyConstraint extends DDLConstraint {
	protected static final String	SUFFIX = "fkey";
	
	protected List<String>		fieldNames;
	protected String			foreignTableName;
	protected List<String>		foreignFieldNames;

	public DDLForeignKeyConstraint(String name, List<String> fieldNames, String foreignTableName, List<String> foreignFieldNames) {
		super(name);
		
		this.fieldNames = fieldNames;
		this.foreignTableName = foreignTableName;
		this.foreignFieldNames = foreignFieldNames;
	}
	
	/**
	 * The single-column form wraps each name in a new one-element list, so the list-based methods
	 * work unchanged.
	 */
	public DDLForeignKeyConstraint(String name, String fieldName, String foreignTableName, String foreignFieldName) {
		super(name);
		
		fieldNames = new LinkedList<String>();
		this.foreignTableName = foreignTableName;
		foreignFieldNames = new LinkedList<String>();
		
		fieldNames.add(fieldName);
		foreignFieldNames.add(foreignFieldName);
	}

	public List<String> getFieldNames() {
		return fieldNames;
	}

	public void setFieldNames(List<String> fieldNames) {
		this.fieldNames = fieldNames;
	}

	public String getForeignTableName() {
		return foreignTableName;
	}

	public void setForeignTableName(String foreignTableName) {
		this.foreignTableName = foreignTableName;
	}

	public List<String> getForeignFieldNames() {
		return foreignFieldNames;
	}

	public void setForeignFieldNames(List<String> foreignFieldNames) {
		this.foreignFieldNames = foreignFieldNames;
	}

	/**
	 * Joins the local column names with underscores, adding a separator only after the first, so
	 * [a, b] gives "a_b". An empty list gives "", which on table "t" yields the default name
	 * "t__fkey".
	 */
	@Override
	protected String getNameMiddle() {
		String middleName = "";
		for (String fieldName : fieldNames) {
			middleName += (middleName.length() > 0 ? "_" : "") + fieldName;
		}
		
		return middleName;
	}

	@Override
	protected String getNameSuffix() {
		return SUFFIX;
	}


	/**
	 * Reads through the getters, so lists or a table set after construction are the ones rendered.
	 */
	@Override
	protected String getConstraint() {
		return getBackend().getDDLForeignKeyConstraint(getFieldNames(), getForeignTableName(), getForeignFieldNames());
	}

}
