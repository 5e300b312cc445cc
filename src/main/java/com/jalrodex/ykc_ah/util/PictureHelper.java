/*
 * Decodes an image file at reduced size on a new thread, JPEG-compresses it toward a kilobyte
 * limit, writes it to the cache directory and posts 0 (success) or 1 (failure) to the Handler. The
 * result bitmap and file are kept in static fields, so getsCompressBitmap and getsCurrFile are
 * meaningful only after a 0 message, and each call overwrites them. getAbsolutePath turns a file
 * or content Uri into the path this expects.
 */
package com.jalrodex.ykc_ah.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩: 按尺寸缩放并压缩到指定大小, 结果通过handler通知(0成功, 1失败)
 */
public class PictureHelper {

	private static Bitmap sCompressBitmap;
	private static File sCurrFile;

	/** Uri对应的文件路径, 无法获取时返回null */
	public static String getAbsolutePath(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri carries the path directly, and a content Uri needs a MediaStore DATA lookup.
		// Any other scheme, or a failed query, yields null.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = activity.getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/** 后台线程中缩放、压缩图片并保存到文件 */
	public static void getSuitableBitmap(final Activity activity, final Handler handler, final String path,
			final int picType, final int maxKb, final int maxWidth, final int maxHeight) {
		new Thread() {
			@Override
			public void run() {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					int sample = 1;
					// Doubles the sample size while halving still keeps both sides at or above the
					// limits. A 4000x3000 photo with limits 800x600 gets sample 4 (1000x750),
					// because sample 8 would give 500x375.
					while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
						sample *= 2;
					}
					options.inJustDecodeBounds = false;
					options.inSampleSize = sample;
					Bitmap bitmap = BitmapFactory.decodeFile(path, options);
					if (bitmap == null) {
						handler.sendEmptyMessage(1);
						return;
					}
					// Continuing the example, min(800/1000, 600/750) = 0.8 gives 800x600. An image
					// already within the limits keeps scale 1 and is not rescaled.
					float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(),
							(float) maxHeight / bitmap.getHeight()));
					if (scale < 1f) {
						Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
								Math.max(1, (int) (bitmap.getHeight() * scale)), true);
						bitmap.recycle();
						bitmap = scaled;
					}
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int quality = 90;
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					// Lowers the quality 10 points per pass until the bytes fit maxKb or the
					// quality reaches 10, so the saved file can still be larger than maxKb.
					while (baos.size() > maxKb * 1024 && quality > 10) {
						baos.reset();
						quality -= 10;
						bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					}
					bitmap.recycle();
					byte[] data = baos.toByteArray();
					File file = new File(activity.getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(data);
					fos.close();
					// Decodes the bitmap handed to callers from the compressed bytes, so it shows
					// the JPEG quality that was actually saved.
					sCompressBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					sCurrFile = file;
					handler.sendEmptyMessage(sCompressBitmap != null ? 0 : 1);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	public static Bitmap getsCompressBitmap() {
		return sCompressBitmap;
	}

	public static File getsCurrFile() {
		return sCurrFile;
	}
}
