/*
 * Checks two concurrency helpers: a sequencer that calls queued Thread objects' run methods one
 * after another on its own thread, and a semaphore whose lock waits until every increment has been
 * matched by a decrement and then refuses async increments until unlock.
 */
package com.renratra.utils.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ThreadsTest {

	@Test(timeout = 5000)
	public void sequencerRunsQueuedThreadsOneAfterAnother() throws Exception {
		// Synchronized because the sequencer's thread appends while the test thread polls the
		// size.
		final List<String> done = Collections.synchronizedList(new ArrayList<String>());
		final ThreadSequencer sequencer = new ThreadSequencer();
		for (final String name : new String[] {"a", "b", "c"}) {
			sequencer.addThread(new Thread() {
				public void run() {
					// run on the sequencer's own thread, not started
					done.add(name + (Thread.currentThread() == sequencer));
				}
			});
		}
		// Busy-waits until all three have run; the test timeout ends the wait if the sequencer
		// stalls.
		while (done.size() < 3) {
			Thread.sleep(10);
		}
		assertEquals(Arrays.asList("atrue", "btrue", "ctrue"), done);
	}

	@Test(timeout = 5000)
	public void lockWaitsForTheLastHolder() throws Exception {
		final SemaphoreWithLock semaphore = new SemaphoreWithLock();
		semaphore.increment();
		Thread locker = new Thread() {
			public void run() {
				semaphore.lock();
			}
		};
		locker.start();
		// The pause gives the locker time to block; one holder is still counted, so lock must not
		// have returned.
		Thread.sleep(100);
		assertTrue(locker.isAlive());
		semaphore.decrement();
		locker.join();
		// While locked an async increment is refused; after unlock the same call is granted.
		assertFalse(semaphore.asyncIncrement());
		semaphore.unlock();
		assertTrue(semaphore.asyncIncrement());
	}
}
