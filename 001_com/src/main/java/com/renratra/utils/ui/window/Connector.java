package com.renratra.utils.ui.window;

import javax.swing.tree.MutableTreeNode;

/**
 * Joins the main window to its back end: it checks the login and then gives the tree of modules
 * that the logged user may open.
 */
public interface Connector {

	/**
	 * True when the user and password are accepted; false when they are not. Errors reaching the
	 * back end are thrown.
	 */
	boolean connect(String user, String password) throws Exception;

	/**
	 * The modules' tree: branches are EvoModuleNode, modules are EvoModuleLeaf.
	 */
	MutableTreeNode getTree();
}
