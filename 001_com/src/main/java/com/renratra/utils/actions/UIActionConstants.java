/*
 * An icon's path is its size folder followed by a file name; this enum offers only the 16 and 24
 * pixel folders.
 */
package com.renratra.utils.actions;

/**
 * Constants of the UIActions: the class-path folders of the action icons, one per icon size.
 */
public interface UIActionConstants {

	public enum ICON_SIZE {
		SMALL("com/renratra/utils/actions/icons/16x16/"),
		MEDIUM("com/renratra/utils/actions/icons/24x24/");

		private final String path;

		private ICON_SIZE(String path) {
			this.path = path;
		}

		/**
		 * The folder, ending with "/".
		 */
		public String getPath() {
			return path;
		}
	}
}
