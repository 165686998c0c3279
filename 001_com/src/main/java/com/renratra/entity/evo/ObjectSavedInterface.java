/*
 * Callback after a committed save; its signature lets it throw any exception.
 */
package com.renratra.entity.evo;

/**
 * Listener told by EvoDataObject.save() after the outermost save committed.
 */
public interface ObjectSavedInterface {
	public void objectSaved(EvoDataObject<?> object) throws Exception;
}
