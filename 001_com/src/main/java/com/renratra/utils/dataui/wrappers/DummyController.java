/*
 * Stands in for a field that has no widget, keeping a value in memory through the controller
 * calls.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.mvc.controller.EvoControllerInterface;

/**
 * Placeholder controller with no component: it keeps the value it is filled with and gives it back on
 * save.
 */
public class DummyController implements EvoControllerInterface<Object> {

	private Object value;

	/**
	 * The given value is what save returns until fill or clear replaces it.
	 */
	public DummyController(Object value) {
		this.value = value;
	}

	@Override
	public void fill(Object value) {
		this.value = value;
	}

	@Override
	public Object save() {
		return value;
	}

	@Override
	public void clear() {
		value = null;
	}

	/**
	 * There is nothing to enable, set up or refresh, as there is no component.
	 */
	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void init() {
	}

	@Override
	public void viewDataChanged() {
	}
}
