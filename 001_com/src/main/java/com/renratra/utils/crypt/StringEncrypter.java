package com.renratra.utils.crypt;

import com.renratra.utils.exceptions.EncryptionException;

import java.nio.charset.StandardCharsets;
import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Encrypts strings with a secret key, in the scheme the subclass names (DESede), and gives them as
 * Base64 text. The key material is the setting evo.crypt.key (a system property, at least 24
 * characters); no key is written in the code, and without the setting no encrypter is made.
 */
public class StringEncrypter {
	public static final String KEY_PROPERTY = "evo.crypt.key";

	protected SecretKeyFactory keyFactory;
	protected KeySpec keySpec;
	protected Cipher cipher;

	public StringEncrypter(String scheme) throws EncryptionException {
		String key = System.getProperty(KEY_PROPERTY);
		try {
			if(key == null || key.isEmpty()) {
				throw new IllegalStateException("Falta a chave de cifra: defina " + KEY_PROPERTY + ".");
			}
			if(!"DESede".equals(scheme)) {
				throw new IllegalArgumentException("Esquema de cifra não suportado: " + scheme);
			}
			keySpec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
			keyFactory = SecretKeyFactory.getInstance(scheme);
			cipher = Cipher.getInstance(scheme);
		} catch(Exception e) {
			throw new EncryptionException(e);
		}
	}

	public String encrypt(String text) throws EncryptionException {
		try {
			cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(keySpec));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch(Exception e) {
			throw new EncryptionException(e);
		}
	}

	public String decrypt(String encrypted) throws EncryptionException {
		try {
			cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(keySpec));
			return bytes2String(cipher.doFinal(Base64.getDecoder().decode(encrypted)));
		} catch(Exception e) {
			throw new EncryptionException(e);
		}
	}

	protected String bytes2String(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
