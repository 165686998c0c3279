package com.renratra.module.pedidos.provider;

import com.renratra.module.pedidos.logic.EvoRequestUserInterface;

/**
 * Finds the users of the requests.
 */
public interface UserDataProviderInterface {
	/**
	 * Null when there is no such user.
	 */
	public EvoRequestUserInterface getUserByID(Integer userID) throws Exception;

	/**
	 * The user logged in; null when there is none.
	 */
	public EvoRequestUserInterface getCurrentUser() throws Exception;
}
