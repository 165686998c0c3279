/*
 * Declares the object model the edition framework works on. Values are read and written by
 * property name, one at a time with get and set or all together as a map. save, delete and refresh
 * carry the object to and from its store.
 */
package com.renratra.utils.dataedition.persistence;

import com.renratra.entity.ProviderInterface;

import java.util.Map;

/**
 * An object stored through a ProviderInterface, identified by a primary key of type ID and seen as
 * named properties.
 */
public interface Persistent<ID> {
	public ID getPrimaryKey();
	public String getPrimaryKeyName();
	public String[] getPrimaryKeyNames();
	public void setProvider(ProviderInterface<? extends Persistent<?>, ? extends Exception> provider);
	public void save() throws Exception;
	public void delete() throws Exception;
	/**
	 * Reads the stored values again.
	 */
	public void refresh() throws Exception;
	public Object get(String name);
	public void set(String name, Object value);
	public String[] getFieldNames();
	public Map<String, Object> getHashData();
	public void setHashData(Map<String, Object> map);
	/**
	 * Gives the other object this object's property values.
	 */
	public void copyTo(Persistent<?> object);
}
