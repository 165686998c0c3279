/*
 * Loads properties from either a file on disk or a classpath resource, chosen at construction by
 * whether a directory is given. It also offers one shared classpath instance. Each load opens the
 * source, parses it with Properties.load and passes the result to the base class, so a later load
 * picks up changes to the file.
 */
package com.renratra.properties;

import com.renratra.project.ProjectTools;
import com.renratra.utils.error.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file, by default app.properties from the classpath.
 */
public class EvoDefaultPropertiesLoader extends EvoAbstractPropertiesLoader {

	private static EvoDefaultPropertiesLoader instance = null;

	/**
	 * Null means the file is read from the classpath instead of the file system.
	 */
	private final String directory;
	private final String fileName;
	private final ClassLoader classLoader;

	/**
	 * Every argument may be null. directory: a folder on disk holding the file, or null to take
	 * it from the classpath. fileName: null gives app.properties. classLoader: null gives the one
	 * that loaded this class. defaults: values for the keys the file lacks.
	 */
	public EvoDefaultPropertiesLoader(String directory, String fileName, ClassLoader classLoader, Properties defaults) {
		super(defaults);
		this.directory = directory;
		this.fileName = fileName == null ? ProjectTools.APPLICATION_PROPERTIES_FILENAME : fileName;
		this.classLoader = classLoader == null ? EvoDefaultPropertiesLoader.class.getClassLoader() : classLoader;
	}

	/**
	 * The shared loader of app.properties from the classpath, loaded when first asked for. A
	 * missing or unreadable file is logged once; the loader then finds nothing.
	 */
	public static synchronized EvoDefaultPropertiesLoader getInstance() {
		if (instance == null) {
			// All null: classpath, default file name, this class's loader and no defaults.
			instance = new EvoDefaultPropertiesLoader(null, null, null, null);
			// Errors are logged, not thrown, so callers always get an instance. Since instance is
			// already set, later calls do not retry, and isLoaded stays false unless load is
			// called again.
			try {
				instance.load();
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		return instance;
	}

	/**
	 * Reads the file again each time it is called. A missing file throws FileNotFoundException
	 * and keeps what was loaded before.
	 */
	@Override
	public void load() throws Exception {
		InputStream is;
		if (directory != null) {
			is = new FileInputStream(new File(directory, fileName));
		} else {
			is = classLoader.getResourceAsStream(fileName);
			if (is == null) {
				throw new FileNotFoundException(fileName + " não encontrado no classpath");
			}
		}
		try {
			Properties p = new Properties();
			// Properties.load(InputStream) reads ISO 8859-1 with escapes, not UTF-8.
			p.load(is);
			// Reached only after a full parse, so a malformed file leaves the earlier properties
			// and the loaded flag as they were.
			setLoadedProperties(p);
		} finally {
			// Closed even when parsing throws.
			is.close();
		}
	}
}
