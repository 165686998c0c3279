/*
 * Simulates slow work: prints a progress line every 500 ms for 10000 ms, then returns "Done.".
 */
package com.renratra.tests.app;

class VeryLongTask {
	public VeryLongTask() {
	}
	
	public String run() {
		long waited = 0;
		while(waited < 10000L) {
			System.out.println("Still executing very long task ...");
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
			}
			waited += 500;
		}
		return "Done.";
	}
}
