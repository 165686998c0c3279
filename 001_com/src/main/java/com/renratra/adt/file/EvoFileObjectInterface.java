/*
 * Gives a stored file's name, MIME type and content; reading the content may throw.
 */
package com.renratra.adt.file;

/**
 * Ficheiro guardado (por exemplo um anexo na base de dados): nome, tipo MIME e conteúdo.
 */
public interface EvoFileObjectInterface
{
	public String getFileName();

	public String getMimeType();

	public byte[] getBytes() throws Exception;
}
