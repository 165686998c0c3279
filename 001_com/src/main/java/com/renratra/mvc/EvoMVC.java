/*
 * Bundles one model, its view and its controller under shared type parameters so that the three
 * can be kept and looked up together. D is the data type the model and controller share, UI is the
 * view's root component type and S is its component stash. All three references are fixed at
 * construction.
 */
package com.renratra.mvc;

import com.renratra.mvc.controller.EvoControllerInterface;
import com.renratra.mvc.model.EvoModelInterface;
import com.renratra.mvc.view.EvoViewInterface;
import com.renratra.ui.component.EvoComponentStash;

/**
 * One model, view and controller triple, as registered by {@link EvoMVCManager}.
 */
public class EvoMVC<D, UI, S extends EvoComponentStash<?>> {

	private final EvoModelInterface<D> model;
	private final EvoViewInterface<UI, S> view;
	private final EvoControllerInterface<D> controller;

	public EvoMVC(EvoModelInterface<D> model, EvoViewInterface<UI, S> view, EvoControllerInterface<D> controller) {
		this.model = model;
		this.view = view;
		this.controller = controller;
	}

	public EvoModelInterface<D> getModel() {
		return model;
	}

	public EvoViewInterface<UI, S> getView() {
		return view;
	}

	public EvoControllerInterface<D> getController() {
		return controller;
	}

	@Override
	public String toString() {
		// Uses each part's own toString.
		return "MVC[" + model + ", " + view + ", " + controller + "]";
	}
}
