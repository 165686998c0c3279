/*
 * Counter with many holders plus an exclusive lock. Increments are refused while locked, and the
 * lock is granted only when the count is zero and not already held.
 */
package com.renratra.utils.threads;

public class SemaphoreWithLock
{
    private boolean iLocked=false;
    private int iCount=0;

    synchronized public void increment(){
    	while(!asyncIncrement()){
    		try{wait();}
    		catch(InterruptedException ex){}
    	}
    }

     synchronized public boolean asyncIncrement(){
     	if (iLocked) return false;
    	iCount++;
    	return true;
    }

    synchronized public void decrement(){
    	iCount--;
    	if (iCount<0) throw new RuntimeException("Semaphore is negative in Thread "+Thread.currentThread());
    	// Wakes blocked lock calls so they can retry once the count reaches zero.
    	notifyAll();
    }

    synchronized public void lock(){
    	while(!asyncLock()){
    		try{wait();}
    		catch(InterruptedException ex){}
    	}
    }

    synchronized public boolean asyncLock(){
    	if (iCount==0 && !iLocked){
    		iLocked=true;
    		return true;
    	}
    	else return false;
    }

    synchronized public void unlock(){
    	iLocked=false;
    	notifyAll();
    }
}
