/*
 * Measures and empties cache folders by walking them recursively. Sizes are summed in bytes and
 * then turned into a string with a unit.
 */
package cn.evletra.wxra.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理
 */
public class DataCleanManager {

	/** Size of a file or folder (all files under it), formatted: "0.0Byte", "12.34KB", "1.5MB"... */
	public static String getCacheSize(File file) throws Exception {
		return getFormatSize(getFolderSize(file));
	}

	/** Deletes every file under the folder at filePath; the folders themselves stay. */
	public static void cleanCustomCache(String filePath) {
		deleteFilesByDirectory(new File(filePath));
	}

	static long getFolderSize(File file) {
		// A missing path counts as 0 bytes instead of failing.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// listFiles returns null for a folder that cannot be read, so such a folder adds nothing.
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFilesByDirectory(f);
			} else {
				// The result of delete is ignored, so a file that cannot be removed stays and is
				// counted again next time.
				f.delete();
			}
		}
	}

	/** Below 1 KB the byte count as a double ("0.0Byte"); above, two decimals in KB/MB/GB/TB. */
	static String getFormatSize(double size) {
		// 1536000 bytes is 1500 KB. 1500/1024 is not below 1, so value becomes about 1.46 and the
		// MB step returns 1.46MB.
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		}
		String[] units = { "KB", "MB", "GB" };
		double value = kiloByte;
		for (String unit : units) {
			if (value / 1024 < 1) {
				return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
						.toPlainString() + unit;
			}
			value = value / 1024;
		}
		// Only sizes of at least 1024 GB reach this line.
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	}
}
