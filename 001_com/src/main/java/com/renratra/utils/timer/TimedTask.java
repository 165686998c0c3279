/*
 * Runs one TimedEvent on the java.util.Timer thread, between the Timer's before and after
 * notifications.
 */
package com.renratra.utils.timer;

import com.renratra.utils.error.ErrorLogger;

import java.util.TimerTask;

/**
 * Tarefa do java.util.Timer que executa um TimedEvent, avisando o Timer antes e depois.
 */
public class TimedTask extends TimerTask{
	private final TimedEvent event;

	public TimedTask(TimedEvent event){
		this.event=event;
	}

	public void run(){
		Timer.beforeTaskDone(this);
		// Only Exception is caught: it is logged, so afterTaskDone still runs and the
		// java.util.Timer thread does not die from it.
		try{
			event.executeAction();
		}
		catch(Exception ex){
			ErrorLogger.logException(ex);
		}
		Timer.afterTaskDone(this);
	}
}
