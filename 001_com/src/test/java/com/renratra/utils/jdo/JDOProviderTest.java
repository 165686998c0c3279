package com.renratra.utils.jdo;

import java.util.Properties;

import javax.jdo.JDOException;

import org.junit.Test;

public class JDOProviderTest {

	@Test(timeout = 30000, expected = JDOException.class)
	public void anOperationThrowsWhenTheProviderCouldNotBeBuilt() throws Exception {
		new JDOProvider(new Properties()).loadCollection(Object.class);
	}
}
