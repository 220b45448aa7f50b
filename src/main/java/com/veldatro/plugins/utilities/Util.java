package com.veldatro.plugins.utilities;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Helpers for the plug-in's classes: logging through RGPluginsLog, closing streams, making files.
 */
public class Util {

	public static void showLog(String msg) {
		RGPluginsLog.d(msg);
	}

	public static void showErrorLog(String msg) {
		RGPluginsLog.e(msg);
	}

	/**
	 * Closes a stream or reader, ignoring null and any IOException.
	 */
	public static void closeStream(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the file, and the folders above it that are missing.
	 */
	public static void createFile(String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		file.createNewFile();
	}
}
