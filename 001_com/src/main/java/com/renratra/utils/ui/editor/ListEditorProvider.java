/*
 * Every method declares Exception, so each call site must handle or pass on a storage failure.
 */
package com.renratra.utils.ui.editor;

import com.renratra.utils.data.IDObject;

/**
 * Store behind a ListEditorDialog: lists the objects, saves a text under an id (null for a new one,
 * giving back the id used) and deletes by id.
 */
public interface ListEditorProvider {
	public IDObject[] loadObjects() throws Exception;

	public Integer saveObject(Integer id, String text) throws Exception;

	public void deleteObject(Integer id) throws Exception;
}
