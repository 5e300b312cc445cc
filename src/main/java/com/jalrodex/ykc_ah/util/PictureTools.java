/*
 * Starts the album picker, the camera and the system crop activity for results, and decodes or
 * saves the resulting images. The camera and crop calls first choose a new timestamped file under
 * the app's pictures directory and keep it in static fields. So getCurrentImagePath and
 * cropImageUri are meaningful only after the matching call and until the next one.
 */
package com.jalrodex.ykc_ah.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照、相册选图、裁剪及图片保存
 */
public class PictureTools {

	/** 拍照 */
	public static final int REQUEST_CAMERA = 111;
	/** 相册 */
	public static final int REQUEST_ALBUM = 112;

	/** 裁剪结果 */
	public static Uri cropImageUri;

	private static File sCurrentImageFile;

	public static void openAlbumIntent(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	public static void openCameraIntent(Activity activity) {
		sCurrentImageFile = new File(getPictureDir(activity), "camera_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sCurrentImageFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** 拍照保存的文件 */
	public static File getCurrentImagePath() {
		return sCurrentImageFile;
	}

	public static void cropPictures(Activity activity, Uri src, int aspectX, int aspectY, int outputX,
			int outputY, int requestCode) {
		// Sends the output to a fresh file Uri as EXTRA_OUTPUT with return-data false. The crop
		// result is therefore read from cropImageUri, not from the result Intent.
		cropImageUri = Uri.fromFile(new File(getPictureDir(activity), "crop_" + System.currentTimeMillis() + ".jpg"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Any exception while opening or decoding is caught and yields null.
	 */
	public static Bitmap uri2Bitmap(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Creates the directory if it is missing and writes the bitmap as JPEG at quality 100,
	 * replacing a file of the same name. Returns null for a null bitmap or when the write fails.
	 */
	public static File savePhotoToSDCard(Bitmap bitmap, String directory, String fileName) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(directory);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Prefers the app-specific external pictures directory and falls back to internal file storage
	 * when getExternalFilesDir returns null.
	 */
	private static File getPictureDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		return dir;
	}
}
