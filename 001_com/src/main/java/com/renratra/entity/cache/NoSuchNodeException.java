/*
 * Unchecked exception for a cache path that does not exist, so callers need not declare it.
 */
package com.renratra.entity.cache;

/**
 * Caminho da cache que não existe.
 */
public class NoSuchNodeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NoSuchNodeException(String message){
		super(message);
	}
}
