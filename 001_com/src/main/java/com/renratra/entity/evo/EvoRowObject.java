/*
 * Keeps an entity's id in its own field and its other columns in a map keyed by name. get and set
 * run the inherited prepare and preProcess hooks before the raw accessors. Names are matched after
 * a leading "table." prefix is dropped. The field name array fixes the column order and the index
 * of each dirty flag.
 */
package com.renratra.entity.evo;

import com.renratra.entity.utils.ObjectPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Entity of one table keyed by an integer column "id" (a serial); the table, its other columns and
 * their classes are given to the constructor, or the subclass names them by overriding. The values
 * are kept here by name.
 */
public abstract class EvoRowObject extends EvoDataObject<ObjectPrimaryKey> {
	public static final String PRIMARY_KEY_NAME = "id";
	/**
	 * Only names in the field list are stored; rawSet ignores any other name.
	 */
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final String tableName;
	private final String[] fieldNames;
	private final Class<?>[] fieldClasses;
	private Integer id = null;

	/**
	 * For a subclass that overrides getTableName and getFieldNames; every column is of class Object.
	 */
	protected EvoRowObject() {
		this(null, null, null);
	}

	protected EvoRowObject(String tableName, String[] fieldNames, Class<?>[] fieldClasses) {
		this.tableName = tableName;
		this.fieldNames = fieldNames;
		this.fieldClasses = fieldClasses;
		// One dirty flag per column, indexed the same way getFieldIndex counts.
		dirtyProperties = new boolean[getFieldNames().length];
	}

	/**
	 * Loads give the names prefixed with the table ("sms.numero"); the prefix is dropped.
	 */
	private String column(String name) {
		// For table "sms", "sms.numero" becomes "numero", while "other.numero" and null pass
		// through unchanged.
		return name != null && name.startsWith(getTableName() + ".") ? name.substring(getTableName().length() + 1) : name;
	}

	@Override
	protected String getClassIdentifier() {
		return getClass().getName();
	}

	@Override
	protected void rawSet(String name, Object value) {
		String column = column(name);
		if(PRIMARY_KEY_NAME.equals(column)) {
			// Any Number is narrowed to int, so a Long 7 coming from a driver is kept as Integer
			// 7.
			id = value == null ? null : ((Number) value).intValue();
		} else if(getFieldIndex(column) != null) {
			values.put(column, value);
		}
	}

	@Override
	protected Object rawGet(String name) {
		String column = column(name);
		return PRIMARY_KEY_NAME.equals(column) ? id : values.get(column);
	}

	@Override
	public Object get(String name) {
		try {
			prepare(name);
		} catch(EvoDataException e) {
			// The checked failure is wrapped as unchecked because get declares no checked
			// exception.
			throw new RuntimeException(e);
		}
		return rawGet(name);
	}

	@Override
	public void set(String name, Object value) {
		try {
			preProcess(name, value);
		} catch(EvoDataException e) {
			throw new RuntimeException(e);
		}
		rawSet(name, value);
	}

	@Override
	public ObjectPrimaryKey getPrimaryKey() {
		ObjectPrimaryKey key = null;
		// A row with no id has no key, so the result stays null until an id is loaded or set.
		if(id != null) {
			key = new ObjectPrimaryKey(getTableName(), PRIMARY_KEY_NAME);
			key.setValue(id);
		}
		return key;
	}

	@Override
	public String getPrimaryKeyName() {
		return PRIMARY_KEY_NAME;
	}

	@Override
	public String[] getPrimaryKeyNames() {
		return new String[]{PRIMARY_KEY_NAME};
	}

	@Override
	protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int column) {
		rawSet(PRIMARY_KEY_NAME, array.get(row, column));
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public String[] getFieldNames() {
		// Returns a copy, so callers cannot reorder the columns that index the dirty flags.
		return fieldNames.clone();
	}

	@Override
	public String[] getFieldNamesFull() {
		return getDBFieldNamesFull();
	}

	@Override
	public String[] getDBFieldNames() {
		return getFieldNames();
	}

	@Override
	public String[] getDefaultLoadSet() {
		return getFieldNames();
	}

	@Override
	public void initLazyLoadFields() {
	}

	@Override
	public Integer getFieldIndex(String propertyName) {
		// Matching happens after the table prefix is dropped. The id is not in the field list, so
		// its index is null.
		int index = Arrays.asList(getFieldNames()).indexOf(column(propertyName));
		return index < 0 ? null : index;
	}

	@Override
	public Class<?> getFieldClass(String propertyName) {
		// With no class array, every name is of class Object, the id included.
		if(fieldClasses == null) return Object.class;
		Integer index = getFieldIndex(propertyName);
		// The id is always Integer, and a name outside the field list gives null.
		return PRIMARY_KEY_NAME.equals(column(propertyName)) ? Integer.class : index == null ? null : fieldClasses[index];
	}

	@Override
	public boolean isPropertyLoaded(String propertyName) {
		// Every column is treated as loaded, so nothing is ever fetched lazily.
		return true;
	}

	public Integer getId() {
		return id;
	}
}
