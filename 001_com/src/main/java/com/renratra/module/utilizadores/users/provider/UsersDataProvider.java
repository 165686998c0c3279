/*
 * Reads users through the entity provider registered in Singleton as DEFAULT_OBJECT_PROVIDER,
 * which is fetched once when the shared instance is built. A login hashes the typed password to
 * MD5 hex before the lookup, so the stored column is matched against a hash, never against the
 * plain text.
 */
package com.renratra.module.utilizadores.users.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.utils.Singleton;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

/**
 * Provider of the application's users (table evo_usr_user).
 */
public class UsersDataProvider {

	private static UsersDataProvider provider = null;
	/**
	 * Captured once in the constructor; a provider registered in Singleton later is not seen by
	 * this instance.
	 */
	protected ProviderInterface<EvoDataObject<?>, EvoDataException> ENTITY_PROVIDER;

	private UsersDataProvider() {
		// If nothing is registered under that key, the field is null and the first query throws
		// NullPointerException.
		ENTITY_PROVIDER = (ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
	}

	/**
	 * Created lazily on first use. DEFAULT_OBJECT_PROVIDER must be registered in Singleton by
	 * then.
	 */
	public static UsersDataProvider getProvider() throws Exception {
		if (provider == null) {
			provider = new UsersDataProvider();
		}
		return provider;
	}

	/**
	 * Every user, active or not, ordered by name.
	 */
	public List<EvoUsrUserData> getUsers() throws Exception {
		return ENTITY_PROVIDER.listLoad(EvoUsrUserData.class, "name");
	}

	/**
	 * The active user with this username and password, in the given transaction (null for
	 * none); null when there is none. The password is compared by its MD5, the way it is stored.
	 */
	public EvoUsrUserData loadUserByUsernamePasswordActive(String username, String password, Object transactionKey) throws Exception {
		// All three columns must match together; a null password is passed as null without
		// hashing, so md5 never receives null.
		return ENTITY_PROVIDER.load(EvoUsrUserData.class,
				new Object[] {username, password == null ? null : md5(password), Boolean.TRUE},
				new String[] {"username", "password", "active"}, transactionKey);
	}

	/**
	 * Lowercase hexadecimal MD5 of the UTF-8 text, as PostgreSQL's md5() gives it.
	 */
	public static String md5(String text) throws Exception {
		// An MD5 digest is always 16 bytes long.
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		// Signum 1 reads the bytes as a positive number, and %032x pads with leading zeros. So a
		// digest that begins 00 0f still gives "000f…" with 32 digits, not a shorter "f…".
		return String.format("%032x", new BigInteger(1, digest));
	}
}
