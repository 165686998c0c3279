/*
 * Enum meant to list preference keys with their descriptions; it has no constants, so its
 * accessors are never reached.
 */
package com.renratra.module.utilizadores.preferences;

/**
 * The known keys of the users' preferences, each with the description a new preference row takes.
 * The program keeps no preference of its own yet, so there are none.
 */
public enum UserPrefsConstants {
	/**
	 * The lone semicolon ends the empty constant list, which an enum needs before declaring
	 * fields.
	 */
	;

	private final String chave;
	private final String desc;

	private UserPrefsConstants(String chave, String desc) {
		this.chave = chave;
		this.desc = desc;
	}

	public String getChave() {
		return chave;
	}

	public String getDesc() {
		return desc;
	}
}
