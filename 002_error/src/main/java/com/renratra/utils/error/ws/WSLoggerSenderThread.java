/*
 * Daemon thread that takes log jobs from a queue, oldest first, and sends each through a new
 * WSLoggerJobExecuter. A job whose send throws is added back at the end of the queue, followed by
 * a one-second pause. An empty queue is checked once a second. The loop runs until running is set
 * to false.
 */
package com.renratra.utils.error.ws;

import com.renratra.utils.error.email.EvoLoggerEmailLogic;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WSLoggerSenderThread extends Thread {

	private final WSLogger logger;

	private final List<WSLoggerJobBean> work = Collections.synchronizedList(new LinkedList<WSLoggerJobBean>());

	private boolean running = true;

	public WSLoggerSenderThread(final WSLogger logger) {
		this.logger = logger;
		// As a daemon it does not keep the JVM alive, so jobs still queued when the JVM exits are
		// never sent.
		this.setDaemon(true);
		this.setName(this.getClass().toString());
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void addJob(final WSLoggerJobBean job) {

		work.add(job);

		if (logger.debug) {
			System.out.println(this.getClass() + "-> job added " + job.getThrowable());
		}

	}

	@Override
	public void run() {

		while (running) {
			if (logger.debug) {
				System.out.println(this.getClass() + "-> running sz= " + work.size());
			}
			if (!work.isEmpty()) {
				WSLoggerJobExecuter executer = null;
				// The job is taken off the queue before the send. On failure the catch block adds
				// it back at the tail, so other queued jobs are tried first.
				WSLoggerJobBean job = work.remove(0);
				try {
					executer = new WSLoggerJobExecuter(job, logger);
					executer.execute();
					if (logger.debug) {
						System.out.println(this.getClass() + "-> sent= " + job.getThrowable());
					}
				} catch (Exception e) {
					e.printStackTrace(System.out);
					// executer is null only when its constructor threw. In that case there is no
					// request message to mail and only the re-queue happens.
					if (executer != null) {
						EvoLoggerEmailLogic.getInstance().sendMail("errorlogger@mail.example", "ERROR LOGGER",
								executer.getMessage());
					}

					// re-add
					work.add(job);

					if (logger.debug) {
						System.out.println(this.getClass() + "-> ex sending " + e);
					}

					wait1s();
				}
			} else {
				wait1s();
			}

		}
	}

	private static void wait1s() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace(System.out);
		}
	}
}
