package com.renratra.module.utilizadores.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.ObjectPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.sql.Timestamp;
import java.util.Arrays;

/**
 * Row of table evo_usr_user, the application's users: key id. The password is kept as the MD5 of
 * the text, in hexadecimal; active users may log in, and user_level 0 is the root, 1 an
 * administrator.
 */
public class EvoUsrUser extends EvoDataObject<ObjectPrimaryKey> {
	public static final String TABLE_NAME = "evo_usr_user";
	public static final String PRIMARY_KEY_NAME = "id";
	private static final String[] FIELD_NAMES = {"username", "password", "name", "email", "user_level", "active", "last_login"};
	private static final Class<?>[] FIELD_CLASSES = {String.class, String.class, String.class, String.class, Integer.class, Boolean.class, Timestamp.class};

	private Integer id = null;
	private final Object[] values = new Object[FIELD_NAMES.length];

	public EvoUsrUser() {
		super();
		dirtyProperties = new boolean[FIELD_NAMES.length];
	}

	@Override
	protected String getClassIdentifier() {
		return EvoUsrUser.class.getName();
	}

	/**
	 * Loads give the names prefixed with the table ("evo_usr_user.name"); the prefix is dropped.
	 */
	private static String column(String name) {
		return name != null && name.startsWith(TABLE_NAME + ".") ? name.substring(TABLE_NAME.length() + 1) : name;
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
	 * Null for a user not saved yet.
	 */
	@Override
	public ObjectPrimaryKey getPrimaryKey() {
		ObjectPrimaryKey result = null;
		if(id != null) {
			result = new ObjectPrimaryKey(TABLE_NAME, PRIMARY_KEY_NAME);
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
		return FIELD_NAMES.clone();
	}

	@Override
	public String[] getFieldNamesFull() {
		return getDBFieldNamesFull();
	}

	@Override
	public String[] getDBFieldNames() {
		return FIELD_NAMES.clone();
	}

	@Override
	public String[] getDefaultLoadSet() {
		return FIELD_NAMES.clone();
	}

	@Override
	public void initLazyLoadFields() {
	}

	@Override
	public Integer getFieldIndex(String propertyName) {
		int index = Arrays.asList(FIELD_NAMES).indexOf(column(propertyName));
		return index < 0 ? null : index;
	}

	@Override
	public Class<?> getFieldClass(String propertyName) {
		Integer index = getFieldIndex(propertyName);
		return PRIMARY_KEY_NAME.equals(column(propertyName)) ? Integer.class : index == null ? null : FIELD_CLASSES[index];
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public boolean isPropertyLoaded(String propertyName) {
		return true;
	}

	public Integer getId() {
		return (Integer) get(PRIMARY_KEY_NAME);
	}

	public String getName() {
		return (String) get("name");
	}

	public String getEmail() {
		return (String) get("email");
	}

	public Integer getUser_level() {
		return (Integer) get("user_level");
	}

	public void setLast_login(Timestamp last_login) {
		set("last_login", last_login);
	}
}
