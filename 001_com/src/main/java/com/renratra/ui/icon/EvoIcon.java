/*
 * Loads one classpath image the first time it is needed and hands out copies scaled to 16, 24 or
 * 32 pixels, caching each size in an EnumMap. Both getters are synchronized, so the load and each
 * scaling happen once even across threads.
 */
package com.renratra.ui.icon;

import com.renratra.utils.images.ImageIconLoader;

import java.awt.Image;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * One image of the classpath, given in several sizes. The image is read on first use; if it cannot
 * be read, every size is null.
 */
public class EvoIcon {

	public enum EvoIconSize {
		SMALL(16),
		MEDIUM(24),
		LARGE(32);

		private final int pixels;

		private EvoIconSize(int pixels) {
			this.pixels = pixels;
		}
	}

	private final String path;
	private ImageIcon icon;
	/**
	 * A separate flag, so a failed load that leaves icon null is not retried on every call.
	 */
	private boolean loaded = false;
	private final Map<EvoIconSize, Icon> iconForSize = new EnumMap<EvoIconSize, Icon>(EvoIconSize.class);

	public EvoIcon(String path) {
		this.path = path;
	}

	/**
	 * The image at its own size.
	 */
	public synchronized Icon getIcon() {
		if(!loaded) {
			icon = ImageIconLoader.loadImageIconSilent(path);
			loaded = true;
		}
		return icon;
	}

	/**
	 * The image scaled to a square of the given size; a null size gives the image at its own size.
	 */
	public synchronized Icon getIcon(EvoIconSize size) {
		if(size == null) return getIcon();
		Icon result = iconForSize.get(size);
		// getIcon() loads the image, so icon is set before the next line reads it. A failed load
		// leaves result null and caches nothing.
		if(result == null && getIcon() != null) {
			// A source that already has the exact size is reused without rescaling. Any other
			// source, for example 48x32 asked as MEDIUM, becomes a smooth 24x24 copy, even if that
			// distorts its shape.
			if(icon.getIconWidth() == size.pixels && icon.getIconHeight() == size.pixels) result = icon;
			else result = new ImageIcon(icon.getImage().getScaledInstance(size.pixels, size.pixels, Image.SCALE_SMOOTH));
			iconForSize.put(size, result);
		}
		return result;
	}
}
