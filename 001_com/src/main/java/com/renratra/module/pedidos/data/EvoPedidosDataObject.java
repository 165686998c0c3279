/*
 * Base of the request row classes. Each subclass's static block calls define, which records its
 * table, columns and reference fields in a map keyed by the class. The overridden EvoRowObject
 * accessors then read that map by getClass(). Loading a subclass runs its static block before any
 * instance exists, so table() finds the entry for every instantiated subclass.
 */
package com.renratra.module.pedidos.data;

import com.renratra.entity.evo.EvoRowObject;
import com.renratra.ui.icon.EvoIcon;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Row of one of the requests' tables (evo_pedidos...), keyed by id. A column that references a row
 * of another table also gives that row as an object, under "to" and the column's name with its
 * first letter in upper case (estado: toEstado); setting either one clears the other until save.
 */
public abstract class EvoPedidosDataObject extends EvoRowObject {
	/**
	 * fields holds the columns followed by one "to" property per reference; classes maps each such
	 * property to its row class.
	 */
	private record Table(String name, String[] columns, String[] fields, Map<String, Class<?>> classes) {}

	/**
	 * One entry per concrete class, written by define; a subclass that never calls define leaves
	 * table() null.
	 */
	private static final Map<Class<?>, Table> TABLES = new HashMap<>();
	private static final Map<String, EvoIcon> ICONS = new HashMap<>();

	/**
	 * @param references Pairs of a column and the class of the row that it references.
	 */
	protected static void define(Class<?> clazz, String table, String[] columns, Object... references) {
		// references holds column and class in turn, so half its length is the number of extra
		// fields. For a comment, 4 columns and 2 reference arguments give 5 fields, with fields[4]
		// = "toPedido_id".
		String[] fields = Arrays.copyOf(columns, columns.length + references.length / 2);
		Map<String, Class<?>> classes = new HashMap<>();
		for(int i = 0; i < references.length; i += 2) {
			String column = (String) references[i];
			// Example: "tipo_id" becomes "toTipo_id", and "estado" becomes "toEstado".
			String property = "to" + Character.toUpperCase(column.charAt(0)) + column.substring(1);
			fields[columns.length + i / 2] = property;
			classes.put(property, (Class<?>) references[i + 1]);
			// Hands the column and its object property to EvoRowObject, keyed by the class name.
			register(clazz.getName(), column, property);
		}
		TABLES.put(clazz, new Table(table, columns, fields, classes));
	}

	private Table table() {
		return TABLES.get(getClass());
	}

	@Override
	public String getTableName() {
		return table().name();
	}

	@Override
	public String[] getFieldNames() {
		// Returns a clone, so callers cannot change the arrays shared by every row of the class.
		return table().fields().clone();
	}

	@Override
	public String[] getDBFieldNames() {
		return table().columns().clone();
	}

	@Override
	public String[] getDefaultLoadSet() {
		// Only the real columns are loaded by default; the "to" objects are not.
		return getDBFieldNames();
	}

	@Override
	public Class<?> getFieldClass(String propertyName) {
		Class<?> result = table().classes().get(propertyName);
		// Plain columns have no class recorded, so they report Object.
		return result == null ? Object.class : result;
	}

	/**
	 * The icon of the class-path image, made once per path; null for no path.
	 */
	protected static EvoIcon icon(String path) {
		// The lock guards the shared HashMap, so each path gets a single icon even when called
		// from several threads.
		synchronized(ICONS) {
			return path == null ? null : ICONS.computeIfAbsent(path, EvoIcon::new);
		}
	}
}
