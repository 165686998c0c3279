/*
 * A thin static entry point that delegates to FileUtils.getBytesFromFile, so both behave alike on
 * errors.
 */
package com.renratra.utils.files;

import java.io.File;
import java.io.IOException;

/**
 * Reads a whole file into memory.
 */
public class ReadFile {

	public static byte[] readFileToByteArray(File file) throws IOException {
		return FileUtils.getBytesFromFile(file);
	}
}
