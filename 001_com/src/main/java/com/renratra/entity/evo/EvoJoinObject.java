/*
 * Holds the objects of one joined row, keyed by class in insertion order, and fans save, refresh
 * and field lookup out over them. Delete goes only to the object of the first foreign key's
 * source. Null entries mark classes with no row and are skipped by every operation.
 */
package com.renratra.entity.evo;

import com.renratra.entity.ForeignKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One row of a join along a path of foreign keys: one object per joined class, or null for a class
 * with no row (the empty side of an outer join).
 */
public class EvoJoinObject {
	private final List<ForeignKey> joinPath;
	/**
	 * Keyed by class, so a second object of the same class replaces the first but keeps its
	 * original place in the order.
	 */
	private final Map<Class<?>, EvoDataObject<?>> objects = new LinkedHashMap<Class<?>, EvoDataObject<?>>();

	public EvoJoinObject(List<ForeignKey> joinPath){
		this.joinPath = joinPath;
	}

	public void add(EvoDataObject<?> object){
		objects.put(object.getClass(), object);
	}

	public void addNull(Class<?> clazz){
		objects.put(clazz, null);
	}

	/**
	 * null when the class has no row in this join.
	 */
	@SuppressWarnings("unchecked")
	public <OBJECT_CLASS> OBJECT_CLASS getObject(Class<OBJECT_CLASS> clazz){
		return (OBJECT_CLASS)objects.get(clazz);
	}

	/**
	 * A field given as "table.field" is read from the object of that table; a bare field from the
	 * first object that has it. null when no such object is in the join.
	 */
	public Object get(String field){
		// lastIndexOf splits at the last dot, so "a.b.c" reads field c from the object whose table
		// is "a.b".
		int dot = field.lastIndexOf('.');
		for(EvoDataObject<?> object : objects.values()){
			if(object == null){
				continue;
			}
			if(dot != -1){
				// With a prefix, only the first object of that table is asked. If no table
				// matches, the result is null even when another object has the field.
				if(object.getTableName().equals(field.substring(0, dot))){
					return object.get(field.substring(dot + 1));
				}
			}
			else if(Arrays.asList(object.getFieldNames()).contains(field)){
				return object.get(field);
			}
		}
		return null;
	}

	public void save() throws EvoDataException{
		// Each object saves the objects it references first, and an unchanged one writes nothing.
		for(EvoDataObject<?> object : new ArrayList<EvoDataObject<?>>(objects.values())){
			if(object != null){
				object.save();
			}
		}
	}

	/**
	 * Deletes only the row the join starts from; the joined rows may belong to other rows as well.
	 */
	public void delete() throws EvoDataException{
		if(!joinPath.isEmpty()){
			// Looked up by the first foreign key's source. When there is no entry, or only a null
			// entry, nothing is deleted.
			EvoDataObject<?> object = objects.get(joinPath.get(0).getSourceObject());
			if(object != null){
				object.delete();
			}
		}
	}

	public void refresh() throws EvoDataException{
		// The loop runs over a copy, so a change to this map during a refresh cannot break the
		// iteration.
		for(EvoDataObject<?> object : new ArrayList<EvoDataObject<?>>(objects.values())){
			if(object != null){
				object.refresh();
			}
		}
	}
}
