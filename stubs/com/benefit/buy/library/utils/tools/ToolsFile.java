/*
 * Working replacement for the utility library's ToolsFile (com.benefit.buy.library, not served by
 * any registry): size and clearing of cache folders.
 */
package com.benefit.buy.library.utils.tools;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ToolsFile {

	/** Bytes of a file, or of everything under a folder; 0 when it does not exist. */
	public static long getFileSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/** e.g. 512 gives "512B", 1536 gives "1.50KB", 3145728 gives "3.00MB". */
	public static String formetFileSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024.0 * 1024)) + "MB";
		}
		return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** Deletes everything under the folder, keeping the folder itself. */
	public static void delAllFile(String path) {
		File[] children = new File(path).listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				delAllFile(child.getPath());
			}
			child.delete();
		}
	}
}
