/*
 * Implemented by windows so that EvoModuleLeaf.open can show them by name.
 */
package com.renratra.utils.tracker;

/**
 * A window kept by the WindowTracker under a name, so that it can be found and opened again.
 */
public interface TrackableWindow {

	void open();
}
