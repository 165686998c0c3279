/*
 * Stores the controllers added through addListener in insertion order, and leaves all setup to the
 * subclass's doInit. Listeners are only stored here; nothing in this class notifies them.
 */
package com.renratra.mvc.model;

import com.renratra.mvc.controller.EvoControllerInterface;

import java.util.LinkedList;
import java.util.List;

/**
 * Base of the models: keeps the controllers that listen to it; init runs the subclass's doInit.
 */
public abstract class EvoAbstractModel<T> implements EvoModelInterface<T> {

	/**
	 * Kept in insertion order; a controller added twice is kept twice.
	 */
	private final List<EvoControllerInterface<?>> listeners = new LinkedList<>();

	@Override
	public void addListener(EvoControllerInterface<?> listener) {
		listeners.add(listener);
	}

	@Override
	public void init() {
		doInit();
	}

	protected abstract void doInit();
}
