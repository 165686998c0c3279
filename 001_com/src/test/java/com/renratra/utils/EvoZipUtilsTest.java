package com.renratra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EvoZipUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zippedFilesUnzipIntoTheFolder() throws Exception {
		File a = tmp.newFile("a.txt");
		File b = tmp.newFile("b.txt");
		Files.write(a.toPath(), "alfa".getBytes());
		Files.write(b.toPath(), "beta".getBytes());
		String zip = new File(tmp.getRoot(), "x.zip").getPath();
		EvoZipUtils.zip(Arrays.asList(a, b), zip);
		File dest = new File(tmp.getRoot(), "dest");
		EvoZipUtils.unzip(zip, dest.getPath());
		assertEquals("alfa", new String(Files.readAllBytes(new File(dest, "a.txt").toPath())));
		assertEquals("beta", new String(Files.readAllBytes(new File(dest, "b.txt").toPath())));
		try {
			EvoZipUtils.unzip(new File(tmp.getRoot(), "nenhum.zip").getPath(), dest.getPath());
			fail();
		} catch (FileNotFoundException e) {
		}
	}

	@Test
	public void entryLeavingTheFolderIsSkipped() throws Exception {
		File zip = tmp.newFile("mau.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("../fora.txt"));
		out.write(1);
		out.close();
		EvoZipUtils.unzip(zip.getPath(), new File(tmp.getRoot(), "dest").getPath());
		assertFalse(new File(tmp.getRoot(), "fora.txt").exists());
	}

	@Test
	public void entryInsideFoldersNotListedInTheZipIsExtracted() throws Exception {
		File zip = tmp.newFile("pastas.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("a/b/c.txt"));
		out.write("gama".getBytes());
		out.close();
		File dest = new File(tmp.getRoot(), "dest");
		EvoZipUtils.unzip(zip.getPath(), dest.getPath());
		assertEquals("gama", new String(Files.readAllBytes(new File(dest, "a/b/c.txt").toPath())));
	}
}
