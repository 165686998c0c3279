/*
 * Checks that Timer keeps one pending run per event, so scheduling it again before it fires does
 * not add a second run, that abort drops a pending event, and that an event which has fired can be
 * scheduled again.
 */
package com.renratra.utils.timer;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimerTest {

	private static class Counter implements TimedEvent {
		final AtomicInteger runs = new AtomicInteger();

		public void executeAction() {
			runs.incrementAndGet();
		}
	}

	@Test
	public void rescheduledEventRunsOnceAndAbortedNever() throws Exception {
		Counter kept = new Counter();
		Counter aborted = new Counter();
		Timer.scheduleEvent(kept, 1);
		// The repeat is for the same event, so the count below must still be 1, not 2.
		Timer.scheduleEvent(kept, 1);
		Timer.scheduleEvent(aborted, 1);
		Timer.abortEvent(aborted);
		Thread.sleep(1500);
		assertEquals(1, kept.runs.get());
		assertEquals(0, aborted.runs.get());
		// the event was done and forgotten, so it can be scheduled again
		Timer.scheduleEvent(kept, 0);
		Thread.sleep(300);
		assertEquals(2, kept.runs.get());
	}
}
