/*
 * Three ordered strengths, each with a fixed level and a display label; the level is the
 * constant's ordinal plus one.
 */
package com.renratra.swing.component.password;

/**
 * Strength of a password, with the level shown in EvoPasswordField's bar (1 to 3) and its description.
 */
public enum PasswordStrength {
	WEAK(1, "Fraca"),
	MEDIUM(2, "Média"),
	STRONG(3, "Forte");

	private final int level;
	private final String description;

	private PasswordStrength(int level, String description) {
		this.level = level;
		this.description = description;
	}

	public int getStrengthLevel() {
		return level;
	}

	public String getStrengthDescription() {
		return description;
	}
}
