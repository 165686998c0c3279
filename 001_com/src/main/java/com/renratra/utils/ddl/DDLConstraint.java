/*
 * Renders a named table constraint as DDL text: toString joins the backend's definition prefix,
 * the final name and the subclass's constraint body. Subclasses supply the body and the two parts
 * of the name that is generated when none was given.
 */
package com.renratra.utils.ddl;

import com.renratra.utils.sql.backend.Backend;
import com.renratra.utils.sql.backend.BackendProvider;

public abstract class DDLConstraint {
	protected String	name;
	protected String	tableName;
	protected Backend	backend;
	
	public DDLConstraint(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * The default backend is fetched on first use and stored, so later calls reuse it.
	 */
	public Backend getBackend() {
		if (backend == null) {
			setBackend(BackendProvider.getDefaultBackend());
		}
		return backend;
	}
	
	public void setBackend(Backend backend) {
		this.backend = backend;
	}
	
	protected abstract String getNameSuffix();
	
	protected abstract String getNameMiddle();
	
	/**
	 * A null name is generated once and stored in name, so later calls reuse it. For example,
	 * table "orders", middle "client" and suffix "fkey" give "orders_client_fkey", or
	 * "client_fkey" when there is no table.
	 */
	protected String getFinalName() {
		if (getName() == null) {
			generateDefaultName();
		}
		return getName();
	}
	
	protected void generateDefaultName() {
		name = "";
		
		if (tableName != null) {
			name += tableName + "_";
		}
			
		name += getNameMiddle() + "_";
		name += getNameSuffix();
	}
	
	protected abstract String getConstraint();
	
	public String toString() {
		return getBackend().getDDLConstraintDefinitionPrefix() + " " + getFinalName()  + " " + getConstraint();
	}
}
