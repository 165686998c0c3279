/*
 * Describes one start-up step. Its name and its mandatory, shown and timed flags are fixed at
 * construction, while the headless flag can change later through setHeadless.
 */
package com.renratra.application;

/**
 * One named step of an application's start-up. doInit does the work and tells whether it
 * succeeded. A headless step shows no window.
 */
public abstract class EvoAbstractAppInitializer {
	private final String name;
	private final boolean mandatory;
	private final boolean showProgress;
	private final boolean logTime;
	/**
	 * False until setHeadless is called; this is the only setting the constructor does not fix.
	 */
	private boolean headless = false;

	/**
	 * @param name the step's name, as shown to the user
	 * @param mandatory the start-up cannot go on when this step fails
	 * @param showProgress the step is shown while it runs
	 * @param logTime the time the step takes is logged
	 */
	public EvoAbstractAppInitializer(String name, boolean mandatory, boolean showProgress, boolean logTime) {
		this.name = name;
		this.mandatory = mandatory;
		this.showProgress = showProgress;
		this.logTime = logTime;
	}

	/**
	 * Success is the returned boolean; exceptions go on to whoever runs the step.
	 */
	public abstract boolean doInit() throws Exception;

	public String getName() {
		return name;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public boolean isLogTime() {
		return logTime;
	}

	public boolean isHeadless() {
		return headless;
	}

	public void setHeadless(boolean headless) {
		this.headless = headless;
	}

	@Override
	public String toString() {
		// Gives the name alone, so a list or log of steps shows each step by its name.
		return name;
	}
}
