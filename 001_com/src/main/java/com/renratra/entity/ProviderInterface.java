/*
 * Declares the operations of a persistence backend: connection checks, transactions, saving and
 * deleting, and loading one object or lists of objects. Lookups go by id, by property values, by
 * Field objects or by an Expression, with optional ordering and limits. begin returns a
 * transaction object that is then handed to commit or rollback. Connections travel as plain Object
 * arguments, and the join variants take ForeignKey lists, each carrying its own join type and
 * condition.
 */
package com.renratra.entity;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.evo.EvoJoinObject;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;

import java.util.List;

/**
 * T bounds the objects the backend accepts, and TE is the checked exception that most methods
 * declare.
 */
public interface ProviderInterface<T extends Persistent<?>, TE extends Exception> {
	
	public boolean testConnection() throws TE;
	public void close();
	public void reconnect();
	/**
	 * Typed as Object, so the form a transaction takes is left to each implementation.
	 */
	public Object begin()  throws TE;
	public void commit(Object transaction) throws TE;
	public void rollback(Object transaction) throws TE;
	/**
	 * The connection is typed as Object as well, leaving its form to the implementation.
	 */
	public void delete(T persistent, Object connection) throws TE;
	public void save(T persistent, Object connection) throws TE;
	/**
	 * Each load binds DAO_CLASS to the class passed in, so the result needs no cast; the overloads
	 * without a connection argument mirror those that take one.
	 */
	public <DAO_CLASS extends T> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object id, Object connection) throws TE, InstantiationException, IllegalAccessException;
	public <DAO_CLASS extends T> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object value, String propertyName, Object connection) throws TE, InstantiationException, IllegalAccessException;
	/**
	 * Values and property names come as two separate arrays; the Field overload below takes Field
	 * objects in place of names.
	 */
	public <DAO_CLASS extends T> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, Object connection) throws TE, InstantiationException, IllegalAccessException;
	public <DAO_CLASS extends T> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object id) throws TE, InstantiationException, IllegalAccessException;
	public <DAO_CLASS extends T> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object value, String propertyName) throws TE, InstantiationException, IllegalAccessException;
	public <DAO_CLASS extends T> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames) throws TE, InstantiationException, IllegalAccessException;
	public <DAO_CLASS extends T> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object[] values, Field[] fields) throws TE, InstantiationException, IllegalAccessException;
	/**
	 * List loads filter either by value and property-name arrays or by an Expression, and take
	 * alfaOrder as a string array.
	 */
	public <DAO_CLASS extends T> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, String[] alfaOrder, Object connection) throws TE, InstantiationException, IllegalAccessException;
	public <DAO_CLASS extends T> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, String[] alfaOrder, int max, Object connection) throws TE, InstantiationException, IllegalAccessException;
	/**
	 * Unlike its neighbours, this overload declares EvoDataException rather than TE, so callers
	 * handle that type whatever TE is.
	 */
	public <DAO_CLASS extends T> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Expression e, String[] alfaOrder, int first, int max, Object connection) throws EvoDataException, InstantiationException, IllegalAccessException; 
	public <DAO_CLASS extends T> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Expression e, String[] alfaOrder, Object connection) throws TE, InstantiationException, IllegalAccessException;
	public <DAO_CLASS extends T> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Expression e, String[] alfaOrder, int max, Object connection) throws TE, InstantiationException, IllegalAccessException;
	public <DAO_CLASS extends T> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, String[] alfaOrder) throws TE, InstantiationException, IllegalAccessException;
	/**
	 * Takes no filter, only varargs order fields; a call with none passes an empty array.
	 */
	public <DAO_CLASS extends T> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, String... orderFields) throws TE, InstantiationException, IllegalAccessException;
	
	/**
	 * Retrieves objects of daoClass together with the joins given as foreign keys
	 * 
	 * @param daoClass the class of the objects to retrieve
	 * @param foreignKeys the list of joins
	 * @param criteria The criteria to get objects 
	 * @param orderFields The fields to order by
	 * 
	 **/
	public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, List<ForeignKey> foreignKeys, Expression criteria, String... orderFields) throws InstantiationException, IllegalAccessException, EvoDataException;
	
	/**
	 * Retrieves all required fields as part of joins
	 * 
	 * @param foreignKeys the list of joins
	 * @param criteria The criteria to get objects 
	 * @param orderFields The fields to order by
	 * 
	 **/
	public List<EvoJoinObject> listLoad(List<ForeignKey> foreignKeys, Expression criteria, String... orderFields) throws Exception;

}
