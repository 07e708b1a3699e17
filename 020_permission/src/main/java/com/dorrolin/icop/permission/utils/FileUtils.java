package com.dorrolin.icop.permission.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件工具.
 */
public class FileUtils {

	/** The extension of a file name ("a.zip" gives "zip", or ".zip" with the dot), "" when it has none. */
	public static String getFileExt(String fileName, boolean withDot) {
		int i = fileName == null ? -1 : fileName.lastIndexOf('.');
		if (i < 0) {
			return "";
		}
		return fileName.substring(withDot ? i : i + 1);
	}

	/** Writes the uploaded file to the target, replacing it. */
	public static void copyFileUsingFileStreams(MultipartFile source, File target) throws IOException {
		try (InputStream in = source.getInputStream()) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
