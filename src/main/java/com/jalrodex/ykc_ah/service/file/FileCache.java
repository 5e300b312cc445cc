/*
 * Writes downloaded data chunk by chunk into files named by the MD5 of their URL under the
 * download folder, and deletes them again. The first chunk saved for a URL since the process
 * began, or since deleteFile, overwrites any old file; later chunks append.
 */
package com.jalrodex.ykc_ah.service.file;

import android.os.Environment;

import com.jalrodex.ykc_ah.common.MyConsts;
import com.jalrodex.ykc_ah.util.UtilMd5;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载文件缓存, 文件名为url的md5
 */
public class FileCache {

	/** 下载目录 */
	public static String FILE_PATH_SD = Environment.getExternalStorageDirectory().getPath()
			+ "/" + MyConsts.APP_FOLDER_NAME + "/download/";

	private static FileCache instance;

	/** 本次已开始写入的url */
	private Set<String> mStarted = new HashSet<String>();

	public static synchronized FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	/** 追加下载数据, 同一url的第一块数据先清除旧文件 */
	public synchronized boolean saveFileByDownLoad(byte[] buf, int len, String url) {
		FileOutputStream fos = null;
		try {
			File file = new File(FILE_PATH_SD + UtilMd5.md5(url));
			file.getParentFile().mkdirs();
			// add returns true only on the first call for a URL, making append false; e.g. chunks
			// 1, 2, 3 give overwrite, append, append. If the file vanished between chunks, it is
			// recreated.
			boolean append = !mStarted.add(url) && file.exists();
			fos = new FileOutputStream(file, append);
			fos.write(buf, 0, len);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as an unwritable folder, returns false; the stream is closed in
			// every case where it was opened.
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public synchronized void deleteFile(String url) {
		if (url == null) {
			return;
		}
		// Forgetting the URL makes the next download start with a fresh overwrite.
		mStarted.remove(url);
		new File(FILE_PATH_SD + UtilMd5.md5(url)).delete();
	}
}
