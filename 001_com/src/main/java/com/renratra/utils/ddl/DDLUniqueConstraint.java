/*
 * Unique constraint over a list of columns. The backend renders it, and the default name comes
 * from the joined columns plus "un".
 */
package com.renratra.utils.ddl;

import java.util.LinkedList;
import java.util.List;

public class DDLUniqueConstraint extends DDLConstraint {
	protected static final String	SUFFIX = "un";
	
	protected List<String>		fieldNames;
	
	public DDLUniqueConstraint(String name, List<String> fieldNames) {
		super(name);
		
		this.fieldNames = fieldNames;
	}
	
	public DDLUniqueConstraint(String name, String fieldName) {
		super(name);
		
		fieldNames = new LinkedList<String>();
		
		fieldNames.add(fieldName);
	}

	/**
	 * Returns the stored field, as the inherited getter does, so a null name still triggers name
	 * generation in getFinalName.
	 */
	@Override
	public String getName() {
		return name;
	}

	public List<String> getFieldNames() {
		return fieldNames;
	}

	public void setFieldNames(List<String> fieldNames) {
		this.fieldNames = fieldNames;
	}

	/**
	 * For example, [email] on table "users" leads to the default name "users_email_un".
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

	@Override
	protected String getConstraint() {
		return getBackend().getDDLUniqueConstraint(getFieldNames());
	}
	
}
