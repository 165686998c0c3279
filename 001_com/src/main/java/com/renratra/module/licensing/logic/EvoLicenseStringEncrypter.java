/*
 * Protects strings with an integrity check before encrypting them. encrypt appends '?' and the
 * Base64 MD5 digest of the text, encrypts the result with the DESede setup held in the inherited
 * StringEncrypter fields, and Base64-encodes the ciphertext. decrypt reverses these steps, and
 * parseString then recomputes the digest. A value that decrypts but carries a wrong or missing
 * checksum is therefore rejected the same way as one that cannot be decrypted. Both directions
 * reinitialise the one inherited cipher object before using it.
 */
package com.renratra.module.licensing.logic;

import com.renratra.utils.crypt.StringEncrypter;
import com.renratra.utils.exceptions.EncryptionException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.codec.binary.Base64;

public class EvoLicenseStringEncrypter  extends StringEncrypter {
    /**
     * Scheme name handed to the superclass constructor; DESede is the JCE name for triple DES.
     */
    private static final String DEFAULT_SCHEME = "DESede";
    
    public EvoLicenseStringEncrypter() throws EncryptionException{
        super(DEFAULT_SCHEME);
    }
    
    /**
     * Builds text + "?" + Base64(MD5(text)). For "abc" the result is "abc?" followed by 24
     * characters, because a 16-byte digest encodes to 24 Base64 characters.
     */
    private String addChecksum(String value) throws NoSuchAlgorithmException{
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(value.getBytes());
            
        return value.concat("?").concat(DatatypeConverter.printBase64Binary(md5.digest()));
    }
    
    /**
     * Same digest as addChecksum but without the text, so parseString can compare it with the
     * stored suffix.
     */
    private String getChecksum(String value) throws NoSuchAlgorithmException{
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(value.getBytes());
            
        return DatatypeConverter.printBase64Binary(md5.digest());
    }
    
    private String parseString(String value) throws NoSuchAlgorithmException, EncryptionException{
        try {
            // The character class makes '?' a literal in the regex. Token 0 is the text and token
            // 1 the stored checksum.
            String[] tokens = value.split("[?]");
            String text = tokens[0];
            String checksum = tokens[1];
            
            if(!checksum.equals(getChecksum(text))) throw new EncryptionException(new Throwable("Invalid Key!"));
            
            return text;
        } catch (Exception e) {
            throw new EncryptionException(new Throwable("Invalid Key!"));
        }
        
    }
    /**
     * Encrypts the specified string using the current secretKey setting.
     *
     * @param unencryptedString
     *            the string to be encrypted
     * @return the encrypted string
     */
    @Override
    public String encrypt(String unencryptedString) throws EncryptionException {
        String encryptedString = null;
        // Null or blank input raises IllegalArgumentException instead of EncryptionException, so
        // callers such as loadAndValidate catch both.
        if (unencryptedString != null && unencryptedString.trim().length() != 0) {
            try {
                // The checksum is added before encryption, so it travels inside the ciphertext.
                String strToEncrypt = addChecksum(unencryptedString);
                // The key is regenerated and the cipher reinitialised on every call because the
                // same cipher serves encrypt and decrypt.
                SecretKey key = keyFactory.generateSecret(keySpec);
                cipher.init(Cipher.ENCRYPT_MODE, key);
                byte[] cleartext = strToEncrypt.getBytes("UTF-8");
                byte[] ciphertext = cipher.doFinal(cleartext);
                encryptedString = bytes2String(Base64.encodeBase64(ciphertext));
            } catch (Exception e) {
                throw new EncryptionException(e);
            }
        } else {
            throw new IllegalArgumentException(
                    "unencrypted string was null or empty");
        }
        return encryptedString;
    }
    /**
     * Decrypts the specified string using the current secretKey setting.
     *
     * @param encryptedString
     *            the string to be decrypted
     * @return the decrypted string
     */
    @Override
    public String decrypt(String encryptedString) throws EncryptionException {
        String decryptedText = null;
        if (encryptedString != null && encryptedString.trim().length() > 0) {
            try {
                SecretKey key = keyFactory.generateSecret(keySpec);
                cipher.init(Cipher.DECRYPT_MODE, key);
                byte[] cleartext = Base64.decodeBase64(encryptedString
                        .getBytes("UTF-8"));
                byte[] ciphertext = cipher.doFinal(cleartext);
                // After conversion by the inherited bytes2String, parseString removes and verifies
                // the checksum, so the caller gets back the string that was passed to encrypt.
                decryptedText = parseString(bytes2String(ciphertext));
            } catch (Exception e) {
                throw new EncryptionException(e);
            }
        } else {
            throw new IllegalArgumentException(
                    "encrypted string was null or empty");
        }
        return decryptedText;
    }
}
