/*
 * A checked exception whose message names the path concerned, with the underlying cause attached
 * where there is one.
 */
package com.renratra.utils.images;

/**
 * An image that could not be found or read.
 */
public class ImageException extends Exception {
	private static final long serialVersionUID = 1L;

	public ImageException(String message) {
		super(message);
	}

	public ImageException(String message, Throwable cause) {
		super(message, cause);
	}
}
