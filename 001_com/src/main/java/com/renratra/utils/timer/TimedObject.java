/*
 * Mutable record with no logic of its own; fields stay null or zero until set.
 */
package com.renratra.utils.timer;

/**
 * Dados de um evento agendado no Timer: o evento, a tarefa pendente, o atraso (ms) e a hora
 * prevista de execução (ms desde a epoch).
 */
public class TimedObject{
	private TimedEvent event;
	private TimedTask task;
	private long delay;
	/**
	 * Absolute time in milliseconds since the epoch, unlike delay, which is relative.
	 */
	private long time;

	public void setEvent(TimedEvent event){
		this.event=event;
	}

	public TimedTask getTask(){
		return task;
	}

	public void setTask(TimedTask task){
		this.task=task;
	}

	public long getDelay(){
		return delay;
	}

	public void setDelay(long delay){
		this.delay=delay;
	}

	public long getTime(){
		return time;
	}

	public void setTime(long time){
		this.time=time;
	}
}
