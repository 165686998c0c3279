/*
 * Lets a caller turn a view's change reporting off and on, and ask whether it is on.
 */
package com.renratra.mvc.view;

/**
 * A view whose change events can be muted, e.g. while its controller fills it.
 */
public interface EvoViewBlinkingListener {
	public boolean isListening();

	public void setListening(boolean listening);
}
