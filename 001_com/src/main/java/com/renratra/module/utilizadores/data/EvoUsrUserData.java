package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrUser;

/**
 * A user of the application (table evo_usr_user), as the rest of the code handles it.
 */
public class EvoUsrUserData extends EvoUsrUser {

	public EvoUsrUserData() {
		super();
	}
}
