/*
 * Key for per-connection state. Equality and hash come from the URL and user alone, and the
 * password is a mutable field outside them, so setting the password never changes which map slot
 * an identity falls in.
 */
package com.renratra.entity.utils;

import com.renratra.utils.sql.SQLQuery;

import java.util.Objects;

/**
 * Identifies a database connection by its JDBC URL and user. Two identities with the same URL and
 * user are equal, whatever their passwords; the password is read only when the connection opens.
 */
public class ConnectionIdentity {
	private final String jdbcUrl;
	private final String username;
	/**
	 * Not final and never part of equals, hashCode or toString.
	 */
	private String password;

	public ConnectionIdentity(String jdbcUrl, String username) {
		this.jdbcUrl = jdbcUrl;
		this.username = username;
	}

	public String getJDBCUrl() {
		return jdbcUrl;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Queries run on every new connection after the backend's own ones; there are none.
	 */
	public SQLQuery[] getInitQueries() {
		return new SQLQuery[0];
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConnectionIdentity)) {
			return false;
		}
		ConnectionIdentity other = (ConnectionIdentity) obj;
		// Objects.equals lets a null URL or user compare equal to another null.
		return Objects.equals(jdbcUrl, other.jdbcUrl) && Objects.equals(username, other.username);
	}

	@Override
	public int hashCode() {
		return Objects.hash(jdbcUrl, username);
	}

	@Override
	public String toString() {
		// Gives user@url and leaves the password out.
		return username + "@" + jdbcUrl;
	}
}
