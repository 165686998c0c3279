/*
 * Static catalogue of shared icons, built once when the class loads, each from a file under one
 * package folder; the private constructor prevents instances.
 */
package com.renratra.swing;

import com.renratra.ui.icon.EvoIcon;

/**
 * Catalogue of the framework's standard icons, read from com/renratra/swing/icons.
 */
public class EvoSwingIcon {
	/**
	 * Prefix to which each icon's file name is appended.
	 */
	private static final String PATH = "com/renratra/swing/icons/";

	public static final EvoIcon addFile = new EvoIcon(PATH + "addFile.png");
	public static final EvoIcon remFile = new EvoIcon(PATH + "remFile.png");
	public static final EvoIcon exportFile = new EvoIcon(PATH + "exportFile.png");
	public static final EvoIcon help = new EvoIcon(PATH + "help.png");
	public static final EvoIcon check = new EvoIcon(PATH + "check.png");
	public static final EvoIcon warning = new EvoIcon(PATH + "warning.png");
	public static final EvoIcon key = new EvoIcon(PATH + "key.png");

	private EvoSwingIcon() {
	}
}
