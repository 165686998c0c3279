/*
 * Checks that the encrypter hides and restores text under the key in the system property, fails
 * with another key, and cannot be built without one.
 */
package com.renratra.module.licensing.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.renratra.utils.crypt.StringEncrypter;
import com.renratra.utils.exceptions.EncryptionException;

import java.util.UUID;

import org.junit.Test;

public class EvoLicenseStringEncrypterTest {

	@Test
	public void decryptsOnlyWhatItsOwnKeyEncryptedAndNeedsAKey() throws Exception {
		// The earlier key is kept so the finally block can put it back for later tests.
		String key = System.getProperty(StringEncrypter.KEY_PROPERTY);
		try {
			System.setProperty(StringEncrypter.KEY_PROPERTY, UUID.randomUUID().toString());
			EvoLicenseStringEncrypter encrypter = new EvoLicenseStringEncrypter();
			String secret = encrypter.encrypt("2031-12-31");
			assertFalse(secret.contains("2031"));
			assertEquals("2031-12-31", encrypter.decrypt(secret));
			// A new encrypter built under a new random key must refuse text made with the first
			// one.
			System.setProperty(StringEncrypter.KEY_PROPERTY, UUID.randomUUID().toString());
			try {
				new EvoLicenseStringEncrypter().decrypt(secret);
				fail("another key");
			} catch(EncryptionException expected) {
			}
			System.clearProperty(StringEncrypter.KEY_PROPERTY);
			try {
				new EvoLicenseStringEncrypter();
				fail("no key");
			} catch(EncryptionException expected) {
			}
		} finally {
			if(key == null) System.clearProperty(StringEncrypter.KEY_PROPERTY);
			else System.setProperty(StringEncrypter.KEY_PROPERTY, key);
		}
	}
}
