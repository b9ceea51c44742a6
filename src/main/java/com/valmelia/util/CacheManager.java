/*
 * Measures and empties the app's internal and external cache directories by walking each tree
 * recursively.
 */
package com.valmelia.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存：内部和外部缓存目录
 */
public class CacheManager {

	public static long getTotalCacheSize(Context context) {
		return size(context.getCacheDir()) + size(context.getExternalCacheDir());
	}

	public static void clearAllCache(Context context) {
		clear(context.getCacheDir());
		clear(context.getExternalCacheDir());
	}

	private static long size(File file) {
		// getExternalCacheDir returns null when external storage is unavailable, so that side adds
		// 0.
		if (file == null || !file.exists()) {
			return 0;
		}
		// The directory's own length entry is counted as well as the files inside it.
		long size = file.length();
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += size(child);
			}
		}
		return size;
	}

	private static void clear(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Emptying a child before deleting it is needed because File.delete fails on a
				// non-empty directory; the two top directories themselves are kept.
				clear(child);
				child.delete();
			}
		}
	}
}
