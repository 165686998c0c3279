/*
 * A view's top component, from which code under it gets the dialog icon and hands off background
 * work.
 */
package com.renratra.ui.component;

import com.renratra.ui.icon.EvoIcon;

/**
 * A root component of a view: it gives the icon of its dialogs and runs work off the event thread.
 */
public interface EvoRootComponentInterface {
	public EvoIcon getIcon();

	public void runAsynchronously(Runnable run);
}
