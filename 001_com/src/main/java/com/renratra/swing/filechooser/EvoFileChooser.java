/*
 * Configures a JFileChooser on each call and turns its modal result into a list. Because one
 * instance is reused, its current folder carries over from one call to the next.
 */
package com.renratra.swing.filechooser;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * File chooser that gives the chosen files as a list and keeps the last folder between uses.
 */
public class EvoFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	/**
	 * To save, a folder may be chosen as well as a file. Null when the user cancels.
	 */
	public List<File> go(Component parent, boolean saveMode, boolean multiSelection) {
		setFileSelectionMode(saveMode ? FILES_AND_DIRECTORIES : FILES_ONLY);
		setMultiSelectionEnabled(multiSelection);
		int option = saveMode ? showSaveDialog(parent) : showOpenDialog(parent);
		if(option != APPROVE_OPTION) return null;
		// Single selection gives a fixed-size list of one file.
		return multiSelection ? Arrays.asList(getSelectedFiles()) : Arrays.asList(getSelectedFile());
	}
}
