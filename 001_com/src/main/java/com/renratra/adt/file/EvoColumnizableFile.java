/*
 * Table entry for an attachment that is either a local File waiting to be saved or an existing
 * file object, each constructor setting exactly one of the two. Name and MIME type are read from
 * whichever source is set. getValue shows the name in column 0, prefixed "[APAGADO] - " once
 * marked deleted, otherwise "[NOVO]" for a local file, and the MIME type for any other column.
 */
package com.renratra.adt.file;

import com.renratra.utils.files.FileUtils;
import com.renratra.utils.tables.ColumnizedObject;

import java.io.File;

public class EvoColumnizableFile implements ColumnizedObject
{
	private final File toSave;
	private final EvoFileObjectInterface fileObject;
	private boolean deleted = false;
	
	public EvoColumnizableFile(File toSave)
	{
		this.toSave = toSave;
		fileObject = null;
	}
	
	public EvoColumnizableFile(EvoFileObjectInterface fileObject)
	{
		this.toSave = null;
		this.fileObject = fileObject;
	}
	
	public String getName()
	{
		return toSave!=null ? toSave.getName() : fileObject.getFileName();
	}
	
	public String getMimeType()
	{
		return toSave!=null ? FileUtils.getMimeType(toSave) : fileObject.getMimeType();
	}

	public EvoFileObjectInterface getFileObject()
	{
		return fileObject;
	}

	public File getFileToSave()
	{
		return toSave;
	}

	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}
	
	public boolean isDeleted()
	{
		return deleted;
	}
	
	@Override
	public <OBJ_CLASS> OBJ_CLASS getValue(int col)
	{
		return col==0 ? deleted ? (OBJ_CLASS) new StringBuilder("[APAGADO] - ").append(getName()).toString() : (getFileToSave()==null ? (OBJ_CLASS) getName() : (OBJ_CLASS) new StringBuilder("[NOVO]").append(getName()).toString()) : (OBJ_CLASS) getMimeType();
	}
	
}
