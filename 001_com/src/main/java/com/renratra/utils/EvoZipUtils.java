package com.renratra.utils;

import com.renratra.utils.error.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class EvoZipUtils
{
	private static final int BUFFER = 8192;

	/**
	 * Extrai o arquivo .zip (zipName) para o diretório (destName). Caso o diretório destino não exista, então o mesmo será criado.
	 * 
	 * @param zipName
	 *            .zip de entrada
	 * @param destName
	 *            diretório de destino
	 * @throws IOException
	 *            se o .zip não puder ser lido ou um ficheiro não puder ser escrito
	 */
	public static void unzip(String zipName, String destName) throws IOException
	{
		File f = new File(destName);

		if (!f.exists())
			new File(destName).mkdirs();

		FileInputStream fis = null;
		ZipInputStream zis = null;
		ZipEntry entry = null;

		try
		{
			fis = new FileInputStream(zipName);
			zis = new ZipInputStream(fis);
			// The trailing separator stops a sibling such as "dest2" from passing the prefix check
			// for "dest".
			String destRoot = new File(destName).getCanonicalPath() + File.separator;

			while ((entry = zis.getNextEntry()) != null)
			{
				// entradas que sairiam do diretório de destino são ignoradas
				File target = new File(destName + System.getProperty("file.separator") + entry.getName());
				// Canonical paths resolve ".." segments, so "../x" is compared by where it really
				// lands.
				if (!target.getCanonicalPath().startsWith(destRoot))
				{
					continue;
				}

				if (!entry.isDirectory())
				{
					int count;
					byte data[] = new byte[BUFFER];

					target.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(destName + System.getProperty("file.separator") + entry.getName());
					// ZipInputStream returns -1 at the end of the current entry, not of the whole
					// archive.
					while ((count = zis.read(data, 0, BUFFER)) != -1)
					{
						fos.write(data, 0, count);
					}
					fos.flush();
					fos.close();
				}
				else
				{
					File dir = new File(destName + System.getProperty("file.separator") + entry.getName());
					dir.mkdirs();
				}

			}
			zis.close();
		}
		catch (Exception e)
		{
			// Errors are logged and rethrown, so a partial extraction does not pass for a whole one.
			ErrorLogger.logException(e);
			throw e;
		}
	}

	/**
	 * Cria um arquivo .zip a partir dos arquivos dados em 'files' para o arquivo destino 'destinationFileName'.
	 * 
	 * 
	 * @param files
	 * @param destinationFileName
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void zip(List<File> files, String destinationFileName) throws FileNotFoundException, IOException
	{

		byte[] buf = new byte[BUFFER];

		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destinationFileName));

		for (File file : files)
		{
			// Only the bare file name is stored, so two files with the same name make
			// ZipOutputStream throw a duplicate-entry ZipException.
			out.putNextEntry(new ZipEntry(file.getName()));
			FileInputStream in = new FileInputStream(file);

			// Transfer bytes from the file to the ZIP file

			int len = 0;

			while ((len = in.read(buf,0, BUFFER)) != -1)
				out.write(buf, 0, len);

			// Complete the entry
			out.closeEntry();
			in.close();
		}

		out.close();
	}

}
