/*
 * Work run by a TimedTask; any exception thrown is logged there.
 */
package com.renratra.utils.timer;

/**
 * Acção agendada no Timer.
 */
public interface TimedEvent{
	public void executeAction() throws Exception;
}
