/*
 * Base for single- or multi-column primary keys whose equality and hash come from the table name,
 * the column names and the current values that subclasses expose through getArray.
 */
package com.renratra.entity;

import java.util.Arrays;
import java.util.Map;

public abstract class PrimaryKey<IDClass> {
	
	protected final String[] names;
	/**
	 * Holds the table name, then the names, then the values; for example, table orders with names
	 * a, b and values 1, 2 gives orders, a, b, 1, 2.
	 */
	private final Object[] hashArray;
	
	public PrimaryKey(String tableName, String[] names){
		this.names=names;
		hashArray = new Object[names.length*2+1];
		hashArray[0]=tableName;
		System.arraycopy(names, 0, hashArray, 1, names.length);
	}
	
	public PrimaryKey(String tableName, String name) {
		this(tableName, new String[]{name});
	}
	
	public String[] getNames() {
		return names;
	}

	public abstract void setArray(IDClass[] value);
	public abstract IDClass[] getArray();
	public abstract IDClass get(int i);
	public abstract void set(int i, IDClass object);
	public abstract Map<String, IDClass> getMap();
	
	
	/**
	 * getArray must not return more values than there are names, or arraycopy throws; hashCode and
	 * equals call this first, so they follow the latest values.
	 */
	protected void refreshHashArray(){
		Object[] values = getArray();
		System.arraycopy(values, 0, hashArray, 1+names.length, values.length);
	}
	
	@Override
	public int hashCode() {
		refreshHashArray();
		return Arrays.hashCode(hashArray);
	}
	
	@Override
	public boolean equals(Object obj){
		boolean eq = false;
		if (obj!=null && this.getClass()==obj.getClass()){
			@SuppressWarnings("unchecked")
			PrimaryKey<IDClass> other = (PrimaryKey<IDClass>) obj;
			other.refreshHashArray();
			refreshHashArray();
			eq = Arrays.equals(hashArray, other.hashArray);
		}
		return eq;
	}
	
	
}
