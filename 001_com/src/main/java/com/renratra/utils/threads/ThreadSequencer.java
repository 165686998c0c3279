/*
 * Daemon thread, started on construction, that calls each queued Thread's run method in turn on
 * itself, first in first out.
 */
package com.renratra.utils.threads;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ThreadSequencer extends Thread{
	private final List<Thread> iThreads;

	public ThreadSequencer(){
		setDaemon(true);
		iThreads=Collections.synchronizedList(new LinkedList<Thread>());
		start();
	}

	public void run(){
		while(true){
			if (!iThreads.isEmpty()){
				Thread next=iThreads.remove(0);
				next.run();
			}
			else{
				synchronized(this){
					// Rechecking emptiness under the monitor means a notify from addThread cannot
					// slip in between the check and the wait.
					try{if (iThreads.isEmpty()) wait();}
					catch(InterruptedException ex){}
				}
			}
		}
	}

	public void addThread(Thread t){
		iThreads.add(t);
		synchronized(this){
			notifyAll();
		}
	}
}
