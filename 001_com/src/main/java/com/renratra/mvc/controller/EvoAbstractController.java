/*
 * Gives controllers their view and model without storing them: every call asks the EvoMVCManager
 * singleton, so the answer is whatever the manager has registered for this controller at that
 * moment.
 */
package com.renratra.mvc.controller;

import com.renratra.mvc.EvoMVCManager;
import com.renratra.mvc.model.EvoModelInterface;
import com.renratra.mvc.view.EvoViewInterface;

/**
 * Base of the controllers: its view and model are the ones {@link EvoMVCManager} registered with it.
 */
public abstract class EvoAbstractController<T> implements EvoControllerInterface<T> {

	public EvoViewInterface<?, ?> getView() {
		// Asked of the manager on every call, so a new registration is seen at once.
		return EvoMVCManager.getInstance().getView(this);
	}

	public EvoModelInterface<T> getModel() {
		return EvoMVCManager.getInstance().getModel(this);
	}

	/**
	 * Marks the view's contents as unchanged; does nothing before the controller is registered.
	 */
	protected void clearViewContentsChanged() {
		EvoViewInterface<?, ?> view = getView();
		if (view != null) {
			view.setContentsChanged(false);
		}
	}

	/**
	 * Called when the user changed the view; subclasses react to it.
	 */
	@Override
	public void viewDataChanged() {
	}
}
