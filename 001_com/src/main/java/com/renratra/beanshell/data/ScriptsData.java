package com.renratra.beanshell.data;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.ObjectPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.Arrays;

/**
 * Row of table scripts, the BeanShell scripts of the workbench: key id, a name, a description and
 * the script's text.
 */
public class ScriptsData extends EvoDataObject<ObjectPrimaryKey> {
	public static final String TABLE_NAME = "scripts";
	public static final String PRIMARY_KEY_NAME = "id";
	private static final String[] FIELD_NAMES = {"nome", "descricao", "script"};

	private Integer id = null;
	private final Object[] values = new Object[FIELD_NAMES.length];

	public ScriptsData() {
		super();
		dirtyProperties = new boolean[FIELD_NAMES.length];
	}

	@Override
	protected String getClassIdentifier() {
		return ScriptsData.class.getName();
	}

	/**
	 * Loads give the names prefixed with the table ("scripts.nome"); the prefix is dropped.
	 */
	private static String column(String name) {
		return name != null && name.startsWith(TABLE_NAME + ".") ? name.substring(TABLE_NAME.length() + 1) : name;
	}

	@Override
	protected void rawSet(String name, Object value) {
		if (PRIMARY_KEY_NAME.equals(column(name))) {
			id = value == null ? null : ((Number) value).intValue();
		} else {
			Integer index = getFieldIndex(name);
			if (index != null) values[index] = value;
		}
	}

	@Override
	protected Object rawGet(String name) {
		if (PRIMARY_KEY_NAME.equals(column(name))) return id;
		Integer index = getFieldIndex(name);
		return index == null ? null : values[index];
	}

	@Override
	public Object get(String name) {
		try {
			prepare(name);
		} catch (EvoDataException e) {
			throw new RuntimeException(e);
		}
		return rawGet(name);
	}

	@Override
	public void set(String name, Object value) {
		try {
			preProcess(name, value);
		} catch (EvoDataException e) {
			throw new RuntimeException(e);
		}
		rawSet(name, value);
	}

	/**
	 * Null for a script not saved yet.
	 */
	@Override
	public ObjectPrimaryKey getPrimaryKey() {
		ObjectPrimaryKey result = null;
		if (id != null) {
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
		return PRIMARY_KEY_NAME.equals(column(propertyName)) ? Integer.class : getFieldIndex(propertyName) == null ? null : String.class;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public boolean isPropertyLoaded(String propertyName) {
		return true;
	}

	public String getNome() {
		return (String) get("nome");
	}

	public void setNome(String nome) {
		set("nome", nome);
	}

	public String getDescricao() {
		return (String) get("descricao");
	}

	public void setDescricao(String descricao) {
		set("descricao", descricao);
	}

	public String getScript() {
		return (String) get("script");
	}

	public void setScript(String script) {
		set("script", script);
	}
}
