/*
 * Keeps all properties in one HashMap that get, set, getHashData and getValue share; the NUMERO
 * value also serves as the primary key. getHashData returns that live map, so changes made through
 * it reach the object. copyTo hands the other object a new copy instead.
 */
package com.renratra.utils.dataedition.example;

import com.renratra.entity.ProviderInterface;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.tables.ColumnizedObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Example object of the edition demo, with a name and a number kept in an in-memory map seeded with
 * fixed values; save and delete only print that map. Its table columns are the name and the number.
 */
public class SamplePersistent implements Persistent<Integer>, ColumnizedObject {
	public static final String NOME = "nome";
	public static final String NUMERO = "numero";
	/**
	 * Column order for getValue: index 0 is the name and 1 the number; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] FIELD_NAMES = { NOME, NUMERO };

	private final Map<String, Object> map = new HashMap<String, Object>();

	public SamplePersistent() {
		map.put(NOME, "nome teste");
		map.put(NUMERO, 1);
	}

	@Override
	public Integer getPrimaryKey() {
		// Reads NUMERO and casts it, so the key is whatever value was last set there; the
		// constructor starts it at 1.
		return (Integer) map.get(NUMERO);
	}

	@Override
	public String getPrimaryKeyName() {
		return NUMERO;
	}

	@Override
	public String[] getPrimaryKeyNames() {
		return new String[] { NUMERO };
	}

	/**
	 * Kept in memory only, so no provider is used.
	 */
	@Override
	public void setProvider(ProviderInterface<? extends Persistent<?>, ? extends Exception> provider) {
	}

	@Override
	public void save() throws Exception {
		System.out.println("SAMPLE SAVED! " + map);
	}

	@Override
	public void delete() throws Exception {
		System.out.println("SAMPLE DELETED! " + map);
	}

	@Override
	public void refresh() throws Exception {
	}

	@Override
	public Object get(String name) {
		return map.get(name);
	}

	@Override
	public void set(String name, Object value) {
		map.put(name, value);
	}

	@Override
	public String[] getFieldNames() {
		return FIELD_NAMES;
	}

	@Override
	public Map<String, Object> getHashData() {
		return map;
	}

	@Override
	public void setHashData(Map<String, Object> newMap) {
		// Merges instead of replacing: keys missing from newMap keep their current values.
		map.putAll(newMap);
	}

	@Override
	public void copyTo(Persistent<?> object) {
		object.setHashData(new HashMap<String, Object>(map));
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getValue(int col) {
		return (T) map.get(FIELD_NAMES[col]);
	}
}
