package com.renratra.entity.evo;

import com.renratra.entity.utils.ObjectPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Entity of one table keyed by an integer column "id" (a serial); the subclass names the table and
 * its other columns, whose values are kept here by name.
 */
public abstract class EvoRowObject extends EvoDataObject<ObjectPrimaryKey> {
	private static final String ID = "id";
	private final Map<String, Object> values = new HashMap<String, Object>();
	private Integer id = null;

	protected EvoRowObject() {
		dirtyProperties = new boolean[getFieldNames().length];
	}

	/**
	 * Loads give the names prefixed with the table ("sms.numero"); the prefix is dropped.
	 */
	private String column(String name) {
		return name != null && name.startsWith(getTableName() + ".") ? name.substring(getTableName().length() + 1) : name;
	}

	@Override
	protected String getClassIdentifier() {
		return getClass().getName();
	}

	@Override
	protected void rawSet(String name, Object value) {
		String column = column(name);
		if(ID.equals(column)) {
			id = value == null ? null : ((Number) value).intValue();
		} else if(getFieldIndex(column) != null) {
			values.put(column, value);
		}
	}

	@Override
	protected Object rawGet(String name) {
		String column = column(name);
		return ID.equals(column) ? id : values.get(column);
	}

	@Override
	public Object get(String name) {
		try {
			prepare(name);
		} catch(EvoDataException e) {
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
		if(id != null) {
			key = new ObjectPrimaryKey(getTableName(), ID);
			key.setValue(id);
		}
		return key;
	}

	@Override
	public String getPrimaryKeyName() {
		return ID;
	}

	@Override
	public String[] getPrimaryKeyNames() {
		return new String[]{ID};
	}

	@Override
	protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int column) {
		rawSet(ID, array.get(row, column));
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
		int index = Arrays.asList(getFieldNames()).indexOf(column(propertyName));
		return index < 0 ? null : index;
	}

	@Override
	public Class<?> getFieldClass(String propertyName) {
		return Object.class;
	}

	@Override
	public boolean isPropertyLoaded(String propertyName) {
		return true;
	}

	public Integer getId() {
		return id;
	}
}
