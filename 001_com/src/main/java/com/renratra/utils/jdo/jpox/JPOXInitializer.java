/*
 * Builds a JDO provider configured for JPOX from connection details by writing the settings into
 * the process-wide system properties and handing that Properties object to JDOProvider.
 */
package com.renratra.utils.jdo.jpox;

import com.renratra.utils.jdo.JDOInitializer;
import com.renratra.utils.jdo.JDOProvider;

import java.util.Properties;

public class JPOXInitializer implements JDOInitializer {

	public JDOProvider initializeJDOProvider(
		String driverName,
		String catalogName,
		String schemaName,
		String url,
		String user,
		String password)
		throws Exception {

		// System.getProperties returns the live object, so every setting below stays visible to
		// the whole process and a later call overwrites the previous one.
		Properties jpoxProps = System.getProperties();
		jpoxProps.setProperty(
			"javax.jdo.PersistenceManagerFactoryClass",
			"org.jpox.PersistenceManagerFactoryImpl");
		jpoxProps.setProperty("javax.jdo.option.ConnectionDriverName", driverName);
		jpoxProps.setProperty("org.jpox.identifier.fullyQualifiedNames", "false");
		jpoxProps.setProperty("javax.jdo.option.ConnectionURL", url);
		jpoxProps.setProperty("javax.jdo.option.ConnectionUserName", user);
		jpoxProps.setProperty("javax.jdo.option.ConnectionPassword", password);
		jpoxProps.setProperty("javax.jdo.option.RetainValues", "true");
		// Table, schema and constraint creation and validation are all switched off, so the
		// database must already hold the mapped tables.
		jpoxProps.setProperty("org.jpox.autoCreateTables", "false");
		jpoxProps.setProperty("org.jpox.autoCreateSchema", "false");
		jpoxProps.setProperty("org.jpox.autoCreateConstraints", "false");
		jpoxProps.setProperty("org.jpox.validateTables", "false");
		jpoxProps.setProperty("org.jpox.validateConstraints", "false");
		jpoxProps.setProperty("org.jpox.autoStartMechanismMode", "Ignored");
		jpoxProps.setProperty("org.jpox.autoStartMechanism", "None");
		jpoxProps.setProperty("org.jpox.rdbms.CheckExistTablesOrViews", "false");
		// Same object as jpoxProps.
		System.setProperty("org.jpox.catalogName", catalogName);
		jpoxProps.setProperty("org.jpox.rdbms.org.jpox.identifier.defaultSchemaName", schemaName);
		return new JDOProvider(jpoxProps);
	}
}
