/*
 * Unchecked exception for a properties file format that is neither XML nor plain; the caller's
 * text is appended to a fixed message after one space.
 */
package com.renratra.utils.properties;

/**
 * Thrown when a properties file format other than XML or plain is asked for.
 */
public class InvalidPropertyFileFormatException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidPropertyFileFormatException(String message) {
		super("Formato de ficheiro de propriedades inválido " + message);
	}
}
