/*
 * Synchronized map from name to window; register and getWindow may be called from any thread, and
 * each name holds at most one window.
 */
package com.renratra.utils.tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the application's windows by name. The main window finds here, by a module's name, the
 * window of a module that has no content of its own.
 */
public class WindowTracker {
	/**
	 * A plain HashMap, so every access goes through the synchronized methods.
	 */
	private final Map<String, TrackableWindow> windowForName = new HashMap<String, TrackableWindow>();

	/**
	 * A later window under the same name replaces the earlier one.
	 */
	public synchronized void register(String name, TrackableWindow window) {
		windowForName.put(name, window);
	}

	/**
	 * Null when no window was registered under that name.
	 */
	public synchronized TrackableWindow getWindow(String name) {
		return windowForName.get(name);
	}
}
