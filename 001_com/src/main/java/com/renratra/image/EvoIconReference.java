package com.renratra.image;

import java.io.File;

public class EvoIconReference {
	private final String iconPath;
	
	/**
	 * Prepends each ancestor stash's path, so the root comes first. E.g. "icons" under "/app"
	 * gives the directory "/app/icons/", always ending with a separator, before the file name is appended.
	 */
	protected EvoIconReference(EvoIconStash stash,String iconFileName) {
		String path = "";
		while(stash != null) {
			if(stash.getPath().endsWith(File.separator)) {
				path = stash.getPath()+path;
			} else {
				path = stash.getPath()+File.separator+path;				
			}
			stash = stash.getParent();
		}
		this.iconPath = path+iconFileName;
	}
	
	public String getIconFilePath() {
		return this.iconPath;
	}
	
}
