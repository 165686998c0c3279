/*
 * A fixed set of keys for the logging configuration, so settings are looked up by constant rather
 * than by free text.
 */
package com.renratra.utils.error;

/**
 * Configuration keys of the loggers. ErrorLogger.checkMandatoryProperties requires the project and
 * software keys; URL, USERNAME and PASSWORD are the database connection of DBLogger.
 */
public enum LoggerProperties {

	PROJECT,
	PROJECT_NAME,
	PROJECT_VERSION,
	SOFTWARE_NAME,
	SOFTWARE_VERSION,
	URL,
	USERNAME,
	PASSWORD
}
