/*
 * Reads classpath resources through this class's class loader, either as an open stream or as one
 * whole UTF-8 string. The caller must close a stream from loadResource; loadResourceAsString
 * closes what it opens.
 */
package com.renratra.resources;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Carrega recursos do classpath (caminhos como "com/renratra/...").
 */
public class EvoResourceLoader {

	public static InputStream loadResource(String path) throws IOException {
		// The path is resolved from the classpath root, without a leading slash.
		InputStream is = EvoResourceLoader.class.getClassLoader().getResourceAsStream(path);
		// A null from getResourceAsStream becomes FileNotFoundException, so callers never get a
		// null stream.
		if (is == null) {
			throw new FileNotFoundException("Recurso não encontrado: " + path);
		}
		return is;
	}

	public static String loadResourceAsString(String path) throws IOException {
		InputStream is = loadResource(path);
		try {
			return loadStreamAsString(is);
		} finally {
			is.close();
		}
	}

	/**
	 * Lê o stream até ao fim, em UTF-8. Não fecha o stream, para que se possa ler
	 * entrada a entrada de um ZipInputStream.
	 */
	public static String loadStreamAsString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int r = is.read(buffer);
		while (r != -1) {
			out.write(buffer, 0, r);
			r = is.read(buffer);
		}
		// Decoding once at the end, after every byte is in, keeps a multi-byte character intact
		// even when two reads split it.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
