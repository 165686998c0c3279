/*
 * Loads the texts of the licence screens from a class-path properties resource once, at
 * construction, and then answers lookups by key.
 */
package com.renratra.module.licensing.logic;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Texts of the licence screens by key, read from a UTF-8 properties resource. A key without a
 * text gives the key itself.
 */
public class EvoLicenseLanguageManager {
	private final Properties texts = new Properties();

	public EvoLicenseLanguageManager(String resource) {
		// A missing resource gives a null stream, so the reader fails. That failure is wrapped,
		// like a read error, in an IllegalStateException naming the resource.
		try(InputStream in = EvoLicenseLanguageManager.class.getResourceAsStream(resource)) {
			texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch(Exception e) {
			throw new IllegalStateException("Textos não encontrados: " + resource, e);
		}
	}

	public String get(String key) {
		// Falling back to the key means a missing text shows up on screen as its key, never as
		// null.
		return texts.getProperty(key, key);
	}
}
