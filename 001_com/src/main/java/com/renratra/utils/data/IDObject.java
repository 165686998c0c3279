package com.renratra.utils.data;

/**
 * An object known by an integer id; its toString() is the text shown for it in lists, combos and
 * radio buttons.
 */
public interface IDObject {

	public Integer getID();
}
