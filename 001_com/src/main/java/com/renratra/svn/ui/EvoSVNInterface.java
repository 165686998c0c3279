/*
 * View side of the checkout tool. The controller is given through setController, fill loads
 * repository details into the screen, and refreshProjectDir may be called from a worker thread.
 */
package com.renratra.svn.ui;

import com.renratra.svn.EvoSVNBean;
import com.renratra.svn.controller.EvoSVNController;

import java.awt.Container;
import java.io.File;

/**
 * Screen part where the user gives a repository and starts a checkout of a project.
 */
public interface EvoSVNInterface {

	public void setController(EvoSVNController controller);

	public Container asContainer();

	/**
	 * The folder the project is checked out into.
	 */
	public void refreshProjectDir(File projectDir);

	public void fill(EvoSVNBean bean);
}
