/*
 * Lazily created singleton that gives access to the application's version data and configuration
 * properties. Both version objects are read from version.properties on the classpath and cached. A
 * failed read is logged and returns null, which leaves the field null, so the next call tries
 * again. The software version also reads a "<app.appName>.properties" resource for its timestamp,
 * where app.appName is looked up through getProperty. Properties come from a pluggable loader,
 * which defaults to EvoDefaultPropertiesLoader and is loaded on the first lookup.
 */
package com.renratra.project;

import com.renratra.properties.EvoAbstractPropertiesLoader;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;

import java.io.InputStream;
import java.util.Properties;

public class ProjectTools {
	
	public static final String APPLICATION_PROPERTIES_FILENAME = "app.properties"; 
	public static final String VERSION_PROPERTIES_FILENAME = "version.properties"; 
	
	private final static String KEY_MAJOR = "major";
	private final static String KEY_MINOR = "minor";
	private final static String KEY_BUILD = "build";
	private final static String KEY_NAME = "name";
	
	private final static String KEY_TIMESTAMP = "timestamp";
	
	private static ProjectTools instance = null; 
	private EvoAbstractPropertiesLoader propertiesLoader = null;
	
	/**
	 * The first call creates the instance; later calls return that same object.
	 */
	public static ProjectTools getInstance() {
		if ( instance == null ) {
			instance = new ProjectTools();
		}
		return instance;		
	}

	private ProjectVersion version = null;
	private SoftwareVersion softwareVersion = null;

	private ProjectTools() {
	}
	
	public ProjectVersion getVersion() {
		if ( version == null ) {
			version = fetchVersion();
		}
		return version;		
	}

	public SoftwareVersion getSoftwareVersion() {
		if(softwareVersion == null) {
			softwareVersion = fetchSoftwareVersion();
		}
		return softwareVersion;
	}
	
	
	
	private ProjectVersion fetchVersion() {
		ProjectVersion result = null;
		try {
			InputStream is = getClass().getClassLoader().getResourceAsStream( VERSION_PROPERTIES_FILENAME );
			if ( is != null ) {
				Properties versionProperties = new Properties();
				versionProperties.load( is );
				// A missing major, minor or build key makes Integer.valueOf(null) throw
				// NumberFormatException, which is caught below, so the result stays null.
				result = new ProjectVersion( versionProperties.getProperty( KEY_NAME ), Integer.valueOf(versionProperties.getProperty( KEY_MAJOR ) ),Integer.valueOf(versionProperties.getProperty( KEY_MINOR ) ),Integer.valueOf(versionProperties.getProperty( KEY_BUILD ) ) );
				is.close();			
			}
		} catch ( Exception e ) {
			ErrorLogger.logException( e );
		}
		return result;
	}

	private SoftwareVersion fetchSoftwareVersion() {
		SoftwareVersion result = null;
		try {
			InputStream is = getClass().getClassLoader().getResourceAsStream( VERSION_PROPERTIES_FILENAME );
			// For example, if app.appName is "demo", the timestamp resource is "demo.properties";
			// if the property is missing, the concatenation gives "null.properties".
			String timestampFile = getInstance().getProperty( "app.appName" )+".properties";
			InputStream timestampIS = getClass().getClassLoader().getResourceAsStream(timestampFile);
			if ( is != null ) {
				Properties versionProperties = new Properties();
				Properties timestampProperties = new Properties();
				versionProperties.load( is );
				timestampProperties.load( timestampIS );
				result = new SoftwareVersion( versionProperties.getProperty( KEY_NAME ), Integer.valueOf(versionProperties.getProperty( KEY_MAJOR ) ),Integer.valueOf(versionProperties.getProperty( KEY_MINOR ) ),Integer.valueOf(versionProperties.getProperty( KEY_BUILD ) ) ,timestampProperties.getProperty( KEY_TIMESTAMP ));
				is.close();
				timestampIS.close();
			}
		} catch ( Exception e ) {
			ErrorLogger.logException( e );
		}
		return result;
	}
	
	
	public String getProjectName() {
		// A value registered with Singleton under "app.appName" wins; version.properties is read
		// only when that lookup gives null.
		String name = (String) Singleton.getInstance( "app.appName" );
		if ( name == null ) {
			try {
				InputStream is = getClass().getClassLoader().getResourceAsStream( VERSION_PROPERTIES_FILENAME );
				if ( is != null ) {
					Properties versionProperties = new Properties();
					versionProperties.load( is );
					name = versionProperties.getProperty( KEY_NAME );
					is.close();
				}
			} catch ( Exception e ) {
				ErrorLogger.logException( e );
			}
		}
		return name;
	}

	public void setPropertiesLoader(EvoAbstractPropertiesLoader loader) {
		this.propertiesLoader = loader;
	}
	
	private EvoAbstractPropertiesLoader getPropertiesLoader() {
		if ( propertiesLoader == null ) {
			// The default loader is built with all-null arguments, and what it then loads is
			// decided by EvoDefaultPropertiesLoader.
			propertiesLoader = new EvoDefaultPropertiesLoader( null, null, null, null );
		}
		return propertiesLoader;
	}

	public String getProperty(String property) {
		String result = null;
		try {
			EvoAbstractPropertiesLoader loader = getPropertiesLoader();
			if ( loader != null ) {
				// The loader is loaded lazily, the first time any property is asked for. A load or
				// lookup failure is logged and the method returns null.
				if ( !loader.isLoaded() ) {
					loader.load();
				}
				result = loader.findProperty( property );
			}
		} catch ( Exception e ) {
			ErrorLogger.logException( e );
		}
		return result;
	}


}
