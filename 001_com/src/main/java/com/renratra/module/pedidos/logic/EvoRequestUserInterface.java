/*
 * Describes a user of the requests: id, name and role type. The role decides what the user sees
 * and may do.
 */
package com.renratra.module.pedidos.logic;

/**
 * A user as the requests see him: who he is and what he may do with the requests. Two objects of the
 * same user are equal.
 */
public interface EvoRequestUserInterface {
	/**
	 * A standard user makes requests and sees his own; a technician carries them out and validates
	 * them; a manager approves them. Technicians and managers see every request.
	 */
	public enum USER_TYPE {
		STANDARD, TECHNICIAN, MANAGER
	}

	public Integer getUserId();

	public String getUserName();

	public USER_TYPE getUserType();
}
