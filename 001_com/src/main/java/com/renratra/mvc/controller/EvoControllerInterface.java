/*
 * Adds to ControllableComponent the calls the MVC classes make on a controller: init, and
 * viewDataChanged, which EvoView.fireDataChanged calls.
 */
package com.renratra.mvc.controller;

import com.renratra.utils.dataui.ControllableComponent;

/**
 * A controller: it moves one data object between the model and the view, and hears when the user
 * changes the view.
 */
public interface EvoControllerInterface<T> extends ControllableComponent<T> {
	public void init();

	public void viewDataChanged();
}
