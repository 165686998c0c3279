/*
 * A mutable bean carrying one log entry's fields through plain getters and setters, so bean-based
 * serializers can read and write every property by name. No setter checks or converts its
 * argument.
 */
package com.renratra.utils.error.beans;

/**
 * One entry of the remote logging service: the same data as a row of evo_log. It is a JavaBean, so
 * that EvoXmlFileUtils can write it as XML.
 */
public class LoggerBean {

	private String computer;
	private String log;
	private String javaVersion;
	/**
	 * Boxed, so an entry without a user can leave it null.
	 */
	private Integer userID;
	private String userName;
	private String softwareName;
	private String softwareVersion;
	/**
	 * project is its own property, separate from projectName and projectVersion; setting one
	 * leaves the others unchanged.
	 */
	private String project;
	/**
	 * The two memory fields are primitives and read 0 when never set, while every other field
	 * reads null.
	 */
	private long freeMemory;
	private long totalMemory;
	private String osVersion;
	/**
	 * Free text; nothing here limits it to known level names.
	 */
	private String level;
	private String projectName;
	private String projectVersion;
	/**
	 * The throwable is kept as text, not as the exception object, so it serializes like the other
	 * fields.
	 */
	private String throwable;
	private String dbVersion;

	public String getComputer() {
		return computer;
	}

	public void setComputer(String computer) {
		this.computer = computer;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public String getJavaVersion() {
		return javaVersion;
	}

	public void setJavaVersion(String javaVersion) {
		this.javaVersion = javaVersion;
	}

	public Integer getUserID() {
		return userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSoftwareName() {
		return softwareName;
	}

	public void setSoftwareName(String softwareName) {
		this.softwareName = softwareName;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public long getFreeMemory() {
		return freeMemory;
	}

	public void setFreeMemory(long freeMemory) {
		this.freeMemory = freeMemory;
	}

	public long getTotalMemory() {
		return totalMemory;
	}

	public void setTotalMemory(long totalMemory) {
		this.totalMemory = totalMemory;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectVersion() {
		return projectVersion;
	}

	public void setProjectVersion(String projectVersion) {
		this.projectVersion = projectVersion;
	}

	public String getThrowable() {
		return throwable;
	}

	public void setThrowable(String throwable) {
		this.throwable = throwable;
	}

	public String getDbVersion() {
		return dbVersion;
	}

	public void setDbVersion(String dbVersion) {
		this.dbVersion = dbVersion;
	}
}
