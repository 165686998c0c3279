package com.renratra.module.utilizadores.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.ObjectPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.Arrays;

/**
 * Row of one of the users' tables (users, roles, permissions, their links and the preferences),
 * keyed by the serial column id. Loads give the names prefixed with the table
 * ("evo_usr_role.name"); the prefix is dropped.
 */
public abstract class EvoUsrDataObject extends EvoDataObject<ObjectPrimaryKey> {
	public static final String PRIMARY_KEY_NAME = "id";
	private final String tableName;
	private final String[] fieldNames;
	private final Class<?>[] fieldClasses;
	private final Object[] values;
	private Integer id = null;

	protected EvoUsrDataObject(String tableName, String[] fieldNames, Class<?>[] fieldClasses) {
		super();
		this.tableName = tableName;
		this.fieldNames = fieldNames;
		this.fieldClasses = fieldClasses;
		values = new Object[fieldNames.length];
		dirtyProperties = new boolean[fieldNames.length];
	}

	@Override
	protected String getClassIdentifier() {
		return getClass().getName();
	}

	private String column(String name) {
		return name != null && name.startsWith(tableName + ".") ? name.substring(tableName.length() + 1) : name;
	}

	@Override
	protected void rawSet(String name, Object value) {
		String column = column(name);
		if(PRIMARY_KEY_NAME.equals(column)) {
			id = value == null ? null : ((Number) value).intValue();
		} else {
			Integer index = getFieldIndex(column);
			if(index != null) values[index] = value;
		}
	}

	@Override
	protected Object rawGet(String name) {
		String column = column(name);
		Object result = null;
		if(PRIMARY_KEY_NAME.equals(column)) {
			result = id;
		} else {
			Integer index = getFieldIndex(column);
			if(index != null) result = values[index];
		}
		return result;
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

	/**
	 * Null for a row not saved yet.
	 */
	@Override
	public ObjectPrimaryKey getPrimaryKey() {
		ObjectPrimaryKey result = null;
		if(id != null) {
			result = new ObjectPrimaryKey(tableName, PRIMARY_KEY_NAME);
			result.setValue(id);
		}
		return result;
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
		Object value = array.get(row, column);
		id = value == null ? null : ((Number) value).intValue();
	}

	@Override
	public String[] getFieldNames() {
		return fieldNames.clone();
	}

	@Override
	public String[] getFieldNamesFull() {
		return getDBFieldNamesFull();
	}

	@Override
	public String[] getDBFieldNames() {
		return fieldNames.clone();
	}

	@Override
	public String[] getDefaultLoadSet() {
		return fieldNames.clone();
	}

	@Override
	public void initLazyLoadFields() {
	}

	@Override
	public Integer getFieldIndex(String propertyName) {
		int index = Arrays.asList(fieldNames).indexOf(column(propertyName));
		return index < 0 ? null : index;
	}

	@Override
	public Class<?> getFieldClass(String propertyName) {
		Integer index = getFieldIndex(propertyName);
		return PRIMARY_KEY_NAME.equals(column(propertyName)) ? Integer.class : index == null ? null : fieldClasses[index];
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public boolean isPropertyLoaded(String propertyName) {
		return true;
	}

	public Integer getId() {
		return (Integer) get(PRIMARY_KEY_NAME);
	}
}
