/*
 * Static scheduler of timed events on one daemon java.util.Timer. Three maps hold the state: each
 * event's TimedObject, each live task's event, and a flag marking events to drop once their task
 * ends. Rescheduling cancels the event's old task and makes a new one. The before and after task
 * hooks remove a finished event unless it was rescheduled in between.
 */
package com.renratra.utils.timer;

import com.renratra.utils.error.ErrorLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Timer{
	private static final Map<TimedEvent,TimedObject> events=Collections.synchronizedMap(new HashMap<TimedEvent,TimedObject>());
	private static final Map<TimedTask,TimedEvent> tasks=Collections.synchronizedMap(new HashMap<TimedTask,TimedEvent>());
	private static final Map<TimedEvent,Boolean> toClean=Collections.synchronizedMap(new HashMap<TimedEvent,Boolean>());

	private static final java.util.Timer TIMER=new java.util.Timer(Timer.class.getName(),true){
		public void cancel(){
			ErrorLogger.logException(new Exception("Timer is being cancelled!!!!"));
			super.cancel();
		}
	};

	public static void stop(){
		if (!events.isEmpty()) System.out.println("Timer Events: "+events.keySet());
		if (!tasks.isEmpty()) System.out.println("Timer Tasks: "+tasks.keySet());
		TIMER.cancel();
	}

	public synchronized static void scheduleEvent(TimedEvent te,int seconds){
		// Resetting the flag to FALSE keeps an event that is rescheduled after beforeTaskDone
		// alive through afterTaskDone.
		toClean.put(te,Boolean.FALSE);

		TimedObject data=events.get(te);
		if (data==null){
			data=new TimedObject();
			events.put(te,data);
			data.setEvent(te);
		}
		else{
			TimedTask tt=data.getTask();
			tasks.remove(tt);
			tt.cancel();
			TIMER.purge();
		}
		// For example, 5 seconds gives a 5000 ms delay; the due time is recorded only if
		// scheduling succeeds.
		long delay=(seconds)*1000;
		data.setDelay(delay);

		TimedTask ntt=new TimedTask(te);
		data.setTask(ntt);
		tasks.put(ntt,te);

		try{
			TIMER.schedule(ntt,delay);
			long eventTime=System.currentTimeMillis()+delay;
			data.setTime(eventTime);
		}
		catch(IllegalStateException ex){
			ErrorLogger.logException(ex);
		}
	}

	public synchronized static void resetEvent(TimedEvent te){
		TimedObject data=events.get(te);
		if (data!=null){
			// Reuses the stored delay in whole seconds.
			int seconds=(int)data.getDelay()/1000;
			scheduleEvent(te,seconds);
		}
		else throw new RuntimeException("TimedEvent: "+te+" was not scheduled.");
	}

	public synchronized static void delayEvent(TimedEvent te,int seconds){
		TimedObject data=events.get(te);
		if (data!=null){
			long time=data.getTime();
			// Adds the whole seconds still remaining: with 7400 ms left and 3 extra seconds, the
			// event is rescheduled for 3+7=10 seconds.
			seconds=seconds+(int)(time-System.currentTimeMillis())/1000;
			scheduleEvent(te,seconds);
		}
		else throw new RuntimeException("TimedEvent: "+te+" was not scheduled.");
	}

	public synchronized static void abortEvent(TimedEvent te){
		TimedObject data=events.get(te);
		if (data!=null){
			TimedTask tt=data.getTask();
			events.remove(te);
			tasks.remove(tt);
			toClean.remove(te);
			tt.cancel();
			TIMER.purge();
		}
	}

	// Marks the task's event for removal once the task has finished
	protected synchronized static void beforeTaskDone(TimedTask tt){
		toClean.put(tasks.get(tt),Boolean.TRUE);
	}

	protected synchronized static void afterTaskDone(TimedTask tt){
		if (tt!=null){
			TimedEvent te=tasks.get(tt);
			tasks.remove(tt);
			// The event is dropped only if beforeTaskDone flagged it and no later scheduleEvent
			// reset the flag.
			if (te!=null && toClean.containsKey(te) && toClean.get(te).booleanValue()){
				events.remove(te);
				toClean.remove(te);
			}
			tt.cancel();
			TIMER.purge();
		}
	}
}
