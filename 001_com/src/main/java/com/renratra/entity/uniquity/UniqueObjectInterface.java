/*
 * The hooks UniquityControl needs from a held object: whether a reload may overwrite its values,
 * and a timestamp of its last use.
 */
package com.renratra.entity.uniquity;

/**
 * An object kept as the single in-memory instance of its row by UniquityControl.
 */
public interface UniqueObjectInterface {
	/**
	 * A locked object keeps its values when the same row is loaded again, unless the load forces
	 * a refresh.
	 */
	public boolean isLockedForRefresh();
	public void setLastAccess(Long lastAccess);
}
