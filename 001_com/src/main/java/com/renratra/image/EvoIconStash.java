/*
 * Immutable node in a chain of icon folders; following getParent until it returns null reaches the
 * root.
 */
package com.renratra.image;

/**
 * A folder of icons, possibly inside a parent folder; the root has no parent.
 */
public class EvoIconStash {
	private final EvoIconStash parent;
	private final String path;

	public EvoIconStash(EvoIconStash parent, String path) {
		this.parent = parent;
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public EvoIconStash getParent() {
		return parent;
	}
}
