package com.renratra.module.licensing.data;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.ObjectPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.Arrays;

/**
 * Row of one of the licence tables, keyed by a serial id; the subclass names the table and its
 * columns.
 */
public abstract class EvoLicenseDataObject extends EvoDataObject<ObjectPrimaryKey> {
	public static final String PRIMARY_KEY_NAME = "id";

	private final String table;
	private final String[] fields;
	private final Class<?>[] classes;
	private Integer id = null;
	private final Object[] values;

	protected EvoLicenseDataObject(String table, String[] fields, Class<?>[] classes) {
		this.table = table;
		this.fields = fields;
		this.classes = classes;
		values = new Object[fields.length];
		dirtyProperties = new boolean[fields.length];
	}

	@Override
	protected String getClassIdentifier() {
		return getClass().getName();
	}

	/**
	 * Loads give the names prefixed with the table; the prefix is dropped.
	 */
	private String column(String name) {
		return name != null && name.startsWith(table + ".") ? name.substring(table.length() + 1) : name;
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
		if(PRIMARY_KEY_NAME.equals(column)) return id;
		Integer index = getFieldIndex(column);
		return index == null ? null : values[index];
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
		ObjectPrimaryKey result = null;
		if(id != null) {
			result = new ObjectPrimaryKey(table, PRIMARY_KEY_NAME);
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
		return fields.clone();
	}

	@Override
	public String[] getFieldNamesFull() {
		return getDBFieldNamesFull();
	}

	@Override
	public String[] getDBFieldNames() {
		return fields.clone();
	}

	@Override
	public String[] getDefaultLoadSet() {
		return fields.clone();
	}

	@Override
	public void initLazyLoadFields() {
	}

	@Override
	public Integer getFieldIndex(String propertyName) {
		int index = Arrays.asList(fields).indexOf(column(propertyName));
		return index < 0 ? null : index;
	}

	@Override
	public Class<?> getFieldClass(String propertyName) {
		Integer index = getFieldIndex(propertyName);
		return PRIMARY_KEY_NAME.equals(column(propertyName)) ? Integer.class : index == null ? null : classes[index];
	}

	@Override
	public String getTableName() {
		return table;
	}

	@Override
	public boolean isPropertyLoaded(String propertyName) {
		return true;
	}

	public Integer getId() {
		return (Integer) get(PRIMARY_KEY_NAME);
	}
}
