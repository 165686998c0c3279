/*
 * Empty-bodied callbacks for a checkout, so a subclass overrides only what it needs;
 * EvoSVNController calls them on its worker thread.
 */
package com.renratra.svn;

/**
 * Listener of a checkout or update, with nothing done for any event; override those wanted.
 */
public abstract class EvoSVNAdapter {

	public void checkoutStarted() {
	}

	public void checkoutEnded() {
	}

	/**
	 * One line per file or folder the checkout touches, or the error that stopped it.
	 */
	public void onUpdateEvent(String output) {
	}

	public void onUpdateComplete(long revision) {
	}
}
