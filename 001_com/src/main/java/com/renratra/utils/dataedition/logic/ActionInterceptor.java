/*
 * Declares the hooks an editor manager calls around one of its numbered actions, passing that
 * action's code.
 */
package com.renratra.utils.dataedition.logic;

/**
 * Watches one action of an editor manager: preAction runs first and may stop the action by
 * returning false; postAction runs once the action went through.
 */
public interface ActionInterceptor {

	public boolean preAction(int action);

	public void postAction(int action);
}
