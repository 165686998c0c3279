/*
 * Checks that setting the same preference twice for one user keeps a single stored entry holding
 * the last value, instead of adding a second one.
 */
package com.renratra.module.utilizadores.preferences.provider;

import static org.junit.Assert.assertEquals;

import com.renratra.module.utilizadores.UsersTestData;

import org.junit.Test;

public class UserPrefsProviderTest {

	@Test(timeout = 60000)
	public void setsAPreferenceTwiceAndReadsTheLastValueBack() throws Exception {
		UsersTestData.database();
		int user = UsersTestData.login(2).getId();
		UserPrefsProvider prefs = UserPrefsProvider.getProvider();
		prefs.setPreference("tema", "claro", user);
		prefs.setPreference("tema", "escuro", user);
		assertEquals("escuro", prefs.getPreference("tema", user).getValor());
		assertEquals(1, prefs.getPreferencesByUser(user).size());
	}
}
