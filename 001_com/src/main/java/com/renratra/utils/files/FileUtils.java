/*
 * Static helpers over java.nio Files that read or write a whole file in one call, and that guess a
 * MIME type from the file name.
 */
package com.renratra.utils.files;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * Leitura, escrita e tipo MIME de ficheiros.
 */
public class FileUtils {

	/**
	 * O tipo MIME pela extensão do nome; "application/octet-stream" quando é desconhecido.
	 */
	public static String getMimeType(File file) {
		// Only the name is consulted, never the file's contents.
		String type = URLConnection.guessContentTypeFromName(file.getName());
		return type != null ? type : "application/octet-stream";
	}

	public static byte[] getBytesFromFile(File file) throws IOException {
		// Loads the whole file at once, so a large file costs its full size in memory.
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * Cria ou substitui o ficheiro com os bytes dados.
	 */
	public static void writeBytesToFile(File file, byte[] bytes) throws IOException {
		Files.write(file.toPath(), bytes);
	}
}
