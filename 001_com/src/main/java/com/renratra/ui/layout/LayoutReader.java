/*
 * An implementation builds both results from one container; each component maps to the cells it
 * spans in that grid.
 */
package com.renratra.ui.layout;

import java.awt.Component;
import java.util.HashMap;

/**
 * Reads the layout of a container as a grid, and the cells each of its components takes.
 */
public interface LayoutReader {

	public GridDefinition getGridDefinition();

	public HashMap<Component, ComponentConstraints> getConstraintsMap();
}
