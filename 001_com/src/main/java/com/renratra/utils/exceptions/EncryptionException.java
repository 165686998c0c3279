/*
 * A checked wrapper that keeps the underlying failure as its cause; Exception(Throwable) derives
 * the message from that cause.
 */
package com.renratra.utils.exceptions;

/**
 * A string could not be encrypted or decrypted: no key, a bad key, or a value that this key did
 * not encrypt.
 */
public class EncryptionException extends Exception {
	private static final long serialVersionUID = 1L;

	public EncryptionException(Throwable cause) {
		super(cause);
	}
}
