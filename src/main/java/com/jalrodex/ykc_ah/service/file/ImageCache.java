/*
 * Singleton whose only job is freeing ImageLoader's in-memory images; the disk cache is left
 * untouched.
 */
package com.jalrodex.ykc_ah.service.file;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 已下载图片的缓存(图片由ImageLoader加载并缓存)
 */
public class ImageCache {

	private static ImageCache instance;

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/** 释放内存中缓存的所有图片 */
	public void clearAllPhoto() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Skips the call when ImageLoader has not been configured yet.
		if (imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
		}
	}
}
