/*
 * One constant names the only project that logs remotely.
 */
package com.renratra.utils.error;

/**
 * The projects that send their log entries to the remote logging service.
 */
public enum ProjectsEnum {

	CNO
}
