/*
 * load takes an Expression filter and any number of order strings and returns a collection. save,
 * remove, revert and load declare Exception, while createObject and isValid do not.
 */
package com.renratra.mvc.model;

import com.renratra.mvc.controller.EvoControllerInterface;
import com.renratra.utils.sql.Expression;

import java.util.Collection;

/**
 * A model: it creates, loads, checks, saves, removes and reverts the data objects of one kind.
 */
public interface EvoModelInterface<T> {
	public void addListener(EvoControllerInterface<?> listener);

	public void init();

	public T createObject();

	public Collection<T> load(Expression filter, String... order) throws Exception;

	public boolean isValid(T object);

	public void save(T object) throws Exception;

	public void remove(T object) throws Exception;

	public void revert(T object) throws Exception;
}
