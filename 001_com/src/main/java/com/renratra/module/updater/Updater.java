package com.renratra.module.updater;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.List;

/**
 * Applies at start-up the updates of a list that the database does not have yet, in the order
 * AbstractUpdate sorts them, showing their progress. Both ways of updating wait until the window
 * that shows them is closed, so they must not be called on the event thread.
 */
public class Updater {
	private static Updater instance = null;

	public static synchronized Updater getInstance() {
		if(instance == null) instance = new Updater();
		return instance;
	}

	private UpdaterListProvider listProvider = null;
	private boolean running = false;

	private Updater() {
		super();
	}

	/**
	 * Applies the new updates of the list one by one, each in a transaction, with the progress and
	 * then the report in the updates dialog; returns once the dialog is closed. With nothing to
	 * apply no dialog is shown. On an error the dialog shows it, and the error is thrown once the
	 * dialog is closed; the updates applied before it stay applied.
	 */
	public void update(UpdaterListProvider list) throws Exception {
		this.listProvider = list;
		List<AbstractUpdate> updates = getUpdates();
		if(!updates.isEmpty()) {
			notifyUpdateStarted();
			try {
				for(int n = 0; n < updates.size(); n++) {
					UpdaterLogic.getInstance().executeUpdate(n + 1, updates.size(), updates.get(n));
				}
				UpdaterLogic.getInstance().updatesCompleted(updates.size(), updates);
			} catch(Exception e) {
				UpdaterDialog dialog = UpdaterDialog.getInstance();
				dialog.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent we) {
						notifyUpdateDone();
					}
				});
				if(!dialog.isDisplayable()) notifyUpdateDone();
				waitUpdateDone();
				throw e;
			}
			waitUpdateDone();
		}
	}

	/**
	 * Applies the new updates of the list in the log window (UpdateWindow) and returns once it is
	 * closed. With haltOnError an update that fails stops the ones after it.
	 */
	public void updateWithLog(UpdaterListProvider list, boolean haltOnError) throws Exception {
		this.listProvider = list;
		synchronized(this) {
			running = true;
		}
		new UpdateWindow(this).update(true, haltOnError);
	}

	/**
	 * The version of the application module (APPLICATION).
	 */
	public double getCurrentVersion() throws Exception {
		return UpdaterLogic.getInstance().getVersion();
	}

	/**
	 * The updates of the current list that start at or after their module's version, sorted;
	 * empty before any list is given.
	 */
	public List<AbstractUpdate> getUpdates() {
		List<AbstractUpdate> result = UpdaterLogic.getInstance().getNewUpdatesFrom(listProvider == null ? null : listProvider.getUpdates());
		Collections.sort(result);
		return result;
	}

	public synchronized void notifyUpdateStarted() {
		running = true;
	}

	/**
	 * Releases whoever waits for the updates to end.
	 */
	public synchronized void notifyUpdateDone() {
		running = false;
		notifyAll();
	}

	synchronized void waitUpdateDone() throws InterruptedException {
		while(running) {
			wait();
		}
	}
}
