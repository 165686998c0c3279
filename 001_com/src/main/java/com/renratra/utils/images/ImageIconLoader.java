/*
 * Static helpers that resolve a resource through this class's class loader and load it as an
 * ImageIcon. On failure they either throw or log.
 */
package com.renratra.utils.images;

import com.renratra.utils.error.ErrorLogger;

import java.awt.MediaTracker;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images from the classpath, given their path inside it ("com/renratra/.../icon.png").
 */
public class ImageIconLoader {

	private ImageIconLoader() {
	}

	public static ImageIcon loadImageIcon(String path) throws ImageException {
		// Class-loader paths take no leading slash. A null path is reported as not found instead
		// of failing.
		URL url = path == null ? null : ImageIconLoader.class.getClassLoader().getResource(path);
		if(url == null) throw new ImageException("Imagem não encontrada: " + path);
		ImageIcon result = new ImageIcon(url);
		// ImageIcon loads synchronously, and any status other than COMPLETE is rejected, for
		// example ERRORED for an unreadable file.
		if(result.getImageLoadStatus() != MediaTracker.COMPLETE) throw new ImageException("Imagem inválida: " + path);
		return result;
	}

	/**
	 * Null when the image cannot be loaded; the error is logged.
	 */
	public static ImageIcon loadImageIconSilent(String path) {
		ImageIcon result = null;
		try {
			result = loadImageIcon(path);
		} catch(ImageException e) {
			// The failure is logged instead of thrown, so callers must handle a null icon.
			ErrorLogger.logException(e);
		}
		return result;
	}
}
