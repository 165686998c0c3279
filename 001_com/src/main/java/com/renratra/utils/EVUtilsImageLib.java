/*
 * Has no members and can't be instantiated; only its class and its class loader are used.
 */
package com.renratra.utils;

/**
 * Anchor of the utilities' images: its class loader finds the toolbar icons (buttons/...).
 */
public final class EVUtilsImageLib {

	private EVUtilsImageLib() {
	}
}
