/*
 * Runs a ten-second job on a one-thread executor through a FutureTask and polls it every 500 ms
 * from main. Once 3000 ms of polling has passed, it cancels the task with interruption. The result
 * is printed only when the task finished without being cancelled, and the pool is shut down at the
 * end.
 */
package com.renratra.tests.app;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class FutureTaskTester {
	
	public static void main(String[] args) {
		ExecutorService executor = Executors.newFixedThreadPool(1);
		final VeryLongTask task = new VeryLongTask();
		FutureTask<String> fTask = new FutureTask<String>(new Callable<String>(){
			public String call() throws Exception {
				return task.run();
			}});
		executor.execute(fTask);
		long wait = 0;
		while (!fTask.isDone()) {
			System.out.println("Task not yet completed.");
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			wait+=500;
			// After six polls the wait reaches the cap (6 × 500 = 3000), so the loop ends even if
			// the task is still running.
			if(wait >= 3000L) {
				System.out.println("\tCanceling fTask ...");
				fTask.cancel(true);
				break;
			}
		}
		if (fTask.isDone() && !fTask.isCancelled()) {
			try {
				System.out.println("Result : " + fTask.get());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (fTask.isCancelled()) {
			try {
				System.out.println("fTask was canceled - no result.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		executor.shutdown();
	}
	
}
