/*
 * Maps one evo_usr_user row to typed accessors over the inherited column store. The table name is
 * a public constant as well as the name passed up. The password can only be written, never read
 * back through this class.
 */
package com.renratra.module.utilizadores.data.inner;

import java.sql.Timestamp;

/**
 * Row of table evo_usr_user, the application's users: key id. The password is kept as the MD5 of
 * the text, in hexadecimal; active users may log in, and user_level 0 is the root, 1 an
 * administrator.
 */
public class EvoUsrUser extends EvoUsrDataObject {
	public static final String TABLE_NAME = "evo_usr_user";
	/**
	 * Index i of FIELD_NAMES has the type at index i of FIELD_CLASSES: user_level is an Integer,
	 * active a Boolean, last_login a Timestamp, and the rest Strings.
	 */
	private static final String[] FIELD_NAMES = {"username", "password", "name", "email", "user_level", "active", "last_login"};
	private static final Class<?>[] FIELD_CLASSES = {String.class, String.class, String.class, String.class, Integer.class, Boolean.class, Timestamp.class};

	public EvoUsrUser() {
		super(TABLE_NAME, FIELD_NAMES, FIELD_CLASSES);
	}

	public String getUsername() {
		return (String) get("username");
	}

	public void setUsername(String username) {
		set("username", username);
	}

	/**
	 * The MD5 of the password, in hexadecimal.
	 */
	public void setPassword(String password) {
		set("password", password);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String name) {
		set("name", name);
	}

	public String getEmail() {
		return (String) get("email");
	}

	public void setEmail(String email) {
		set("email", email);
	}

	public Integer getUser_level() {
		return (Integer) get("user_level");
	}

	public void setUser_level(Integer user_level) {
		set("user_level", user_level);
	}

	public Boolean getActive() {
		// A null from get passes through the cast, so unboxing the result directly would throw.
		return (Boolean) get("active");
	}

	public void setActive(Boolean active) {
		set("active", active);
	}

	public void setLast_login(Timestamp last_login) {
		set("last_login", last_login);
	}
}
