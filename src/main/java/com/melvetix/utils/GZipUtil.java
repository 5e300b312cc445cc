/*
 * Compresses and decompresses whole byte arrays in gzip format in memory. IO errors, such as
 * non-gzip input to byteDecompress, go to the caller.
 */
package com.melvetix.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩/解压
 */
public class GZipUtil {

	public static byte[] byteCompress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		// Closing before toByteArray writes the gzip trailer. Reading the buffer earlier would
		// give incomplete output.
		gzip.close();
		return out.toByteArray();
	}

	public static byte[] byteDecompress(byte[] data) throws IOException {
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = gzip.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		gzip.close();
		return out.toByteArray();
	}
}
