package com.dorrolin.icop.permission.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 压缩文件工具: unpacks zip archives and lists the files of a folder.
 */
public class CompressFileUits {

	/** Unpacks the zip into descDir; an entry that would land outside descDir is refused. */
	public static void unZipFiles(File zipFile, String descDir) throws IOException {
		Path dest = new File(descDir).toPath().toAbsolutePath().normalize();
		try (ZipFile zip = new ZipFile(zipFile)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				Path out = dest.resolve(entry.getName()).normalize();
				if (!out.startsWith(dest)) {
					throw new IOException("zip entry outside the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					Files.createDirectories(out);
					continue;
				}
				Files.createDirectories(out.getParent());
				try (InputStream in = zip.getInputStream(entry)) {
					Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** No rar library is on the class path: rar archives are refused. */
	public static void unRarFile(String rarFile, String descDir) throws IOException {
		throw new IOException("rar archives are not supported: " + rarFile);
	}

	/** The full paths of all files under the folder, its sub-folders included. */
	public static List<String> getFileList(String dir) {
		List<String> files = new ArrayList<>();
		File[] list = new File(dir).listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.isDirectory()) {
					files.addAll(getFileList(f.getAbsolutePath()));
				} else {
					files.add(f.getAbsolutePath());
				}
			}
		}
		return files;
	}
}
