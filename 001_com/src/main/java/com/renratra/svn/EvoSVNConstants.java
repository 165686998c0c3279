package com.renratra.svn;

import java.io.File;

/**
 * Defaults of the Subversion tools.
 */
public interface EvoSVNConstants {
	/**
	 * Folder where projects are checked out when no other is chosen.
	 */
	String DEFAULT_DESTINATION = System.getProperty("user.home") + File.separator + "deploy";
}
