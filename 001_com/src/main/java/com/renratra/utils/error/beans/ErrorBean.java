/*
 * A plain holder of one log entry, whose three public fields are set and read directly, without
 * accessors.
 */
package com.renratra.utils.error.beans;

import java.util.logging.Level;

/**
 * One entry of the ErrorLogger queue. throwable is null for plain messages.
 */
public class ErrorBean {

	public String message;
	public Throwable throwable;
	public Level level;
}
