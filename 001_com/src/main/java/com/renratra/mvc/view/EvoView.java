/*
 * Stores the root component and component stash given by whoever builds the view, together with
 * the controllers registered as listeners. Subclasses call fireDataChanged when the user edits
 * something. It calls viewDataChanged on each controller in the order the controllers were added.
 */
package com.renratra.mvc.view;

import com.renratra.mvc.controller.EvoControllerInterface;
import com.renratra.ui.component.EvoComponentStash;

import java.util.LinkedList;
import java.util.List;

/**
 * Base of the views: holds the root component, the component stash and the listening controllers.
 */
public abstract class EvoView<C, S extends EvoComponentStash<?>> implements EvoViewInterface<C, S> {

	private final List<EvoControllerInterface<?>> listeners = new LinkedList<>();
	/**
	 * Null until setRootUIComponent is called.
	 */
	private C rootUIComponent;
	private S componentStash;

	@Override
	public void addListener(EvoControllerInterface<?> listener) {
		listeners.add(listener);
	}

	protected void fireDataChanged() {
		// Loops over a copy, so a listener added during the loop causes no
		// ConcurrentModificationException; that new listener is first called on the next change.
		for (EvoControllerInterface<?> listener : new LinkedList<>(listeners)) {
			listener.viewDataChanged();
		}
	}

	@Override
	public C getRootUIComponent() {
		return rootUIComponent;
	}

	public void setRootUIComponent(C rootUIComponent) {
		this.rootUIComponent = rootUIComponent;
	}

	@Override
	public S getComponentStash() {
		return componentStash;
	}

	public void setComponentStash(S componentStash) {
		this.componentStash = componentStash;
	}
}
