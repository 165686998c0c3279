/*
 * Plain holder of a repository URL and its credentials, set once in the constructor; the password
 * is kept as a String and may be null.
 */
package com.renratra.svn;

/**
 * Where a project lives in Subversion and who reads it: the repository URL and the credentials.
 */
public class EvoSVNBean {
	private String url;
	private String username;
	private String password;

	public EvoSVNBean(String url, String username, String password) {
		this.url = url;
		this.username = username;
		this.password = password;
	}

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
