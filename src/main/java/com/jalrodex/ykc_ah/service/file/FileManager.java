/*
 * Reads an entire file into a byte array through a lazily created singleton.
 */
package com.jalrodex.ykc_ah.service.file;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * 文件读取
 */
public class FileManager {

	private static FileManager instance;

	public static synchronized FileManager getInstance() {
		if (instance == null) {
			instance = new FileManager();
		}
		return instance;
	}

	/** 读取整个文件, 失败返回null */
	public byte[] getFile(String absolutePath) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(absolutePath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Copies in 4096-byte chunks until end of stream. An empty file gives a zero-length
			// array, while any error, including a missing file, gives null.
			while ((len = fis.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
