/*
 * Besides its components, a view offers listener registration, a flag for unsaved changes and an
 * icon. It can also run work asynchronously, show a message and ask a question that returns a
 * boolean.
 */
package com.renratra.mvc.view;

import com.renratra.mvc.controller.EvoControllerInterface;
import com.renratra.ui.component.EvoComponentStash;
import com.renratra.ui.icon.EvoIcon;

/**
 * A view: a root user-interface component with its named components, which tells its controllers
 * when the user changes it and talks to the user.
 */
public interface EvoViewInterface<UI, S extends EvoComponentStash<?>> {
	public void addListener(EvoControllerInterface<?> listener);

	public void init();

	public UI getRootUIComponent();

	public S getComponentStash();

	/**
	 * EvoAbstractController.clearViewContentsChanged sets this to false.
	 */
	public void setContentsChanged(boolean changed);

	public EvoIcon getIcon();

	public void runAsynchronously(Runnable run);

	public void say(String title, String message);

	public boolean ask(String title, String question) throws Exception;
}
