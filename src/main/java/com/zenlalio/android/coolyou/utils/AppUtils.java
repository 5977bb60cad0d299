/*
 * Collects static helpers for image compression, toasts and layout, device and package info, file
 * handling, cookies and string checks. compressImage and compressLargeImage read an image's
 * bounds, decode it through decodeSampled (which falls back to cheaper decodes via decodeSafely),
 * scale it with transformBitmap, and write a JPEG through saveBitmap. Both return either the new
 * file's path or the source path. Some state lives in static fields shared by every caller: the
 * image-type lookup map, the cached PackageManager and last PackageInfo, and the in-memory user id
 * and token.
 */
package com.zenlalio.android.coolyou.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.nostra15.universalimageloader.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	/**
	 * Only the keys matter; they hold both bare extensions and MIME types, so isImageFile and
	 * isImageType can share one lowercase lookup.
	 */
	private static Map<String, Integer> supportedImageTypes = new HashMap<String, Integer>();

	public static int defaultLimit = 10;
	public static PackageInfo packageInfo;
	public static PackageManager packageManager;
	/**
	 * Target edge in pixels for compressImage: squares above it are scaled to exactly this size,
	 * and non-square images are scaled only when both sides exceed it.
	 */
	private static int thumbLimit = 640;
	/**
	 * Longest edge in pixels that compressLargeImage scales toward; squares at or below it are
	 * returned unchanged.
	 */
	private static int maxLargeSize = 1920;
	/**
	 * Shorter-side threshold for non-square images in compressLargeImage; at or below it the image
	 * is left untouched.
	 */
	private static int maxMediumSize = 1080;

	static {

		supportedImageTypes.put("png", 0);
		supportedImageTypes.put("jpg", 0);
		supportedImageTypes.put("jpeg", 0);
		supportedImageTypes.put("gif", 0);
		supportedImageTypes.put("bmp", 0);
		supportedImageTypes.put("wbmp", 0);
		supportedImageTypes.put("image/jpeg", 0);
		supportedImageTypes.put("image/gif", 0);
		supportedImageTypes.put("image/jpg", 0);
		supportedImageTypes.put("image/png", 0);// png
		supportedImageTypes.put("image/x-ms-bmp", 0);
	}

	private static Bitmap transformBitmap(Bitmap bitmap, int left, int top, int width, int height, Matrix m) {
		Bitmap bitmap2 = null;
		try {
			// Copies from the origin with the given size through the matrix, with filtering on; an
			// OutOfMemoryError yields null, so callers keep the unscaled bitmap.
			bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap2;
	}

	/** 解码图片 */
	private static Bitmap decodeSafely(String path, BitmapFactory.Options options) {

		Bitmap bitmap = null;

		try {
			// An OutOfMemoryError here is caught below, so the caller gets null rather than a
			// crash and can retry with lighter options.
			bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap != null) {
				Log.d("", "decode: " + bitmap);
			}
		} catch (OutOfMemoryError e) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

		return bitmap;
	}

	private static Thumbnail decodeSampled(String path, int width, int height) {

		Thumbnail thumbnail = null;
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.outWidth = width;
		options.outHeight = height;
		options.inJustDecodeBounds = false;

		// Tries up to five decodes and stops at the first success: the default config, then
		// RGB_565 (two bytes per pixel instead of four), then sample sizes 2, 3 and 4. Returns
		// null only if all of them fail.
		bitmap = decodeSafely(path, options);
		if (bitmap == null) {

			options.inJustDecodeBounds = false;

			// 图片格式再次缩小
			options.outWidth = width;
			options.outHeight = height;

			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = decodeSafely(path, options);
		}

		if (bitmap == null) {

			// 仍无法解析时，逐步增大采样率再次对原图进行处理
			for (int sampleSize = 2; sampleSize <= 4; sampleSize++) {
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inJustDecodeBounds = false;
				// A sample size of n decodes every n-th pixel per axis, so 2 cuts memory to about
				// a quarter and 4 to about a sixteenth.
				options.inSampleSize = sampleSize;

				bitmap = decodeSafely(path, options);

				if (bitmap != null) {
					break;
				}
			}
		}

		if (bitmap != null) {
			thumbnail = new Thumbnail();
			thumbnail.bitmap = bitmap;
			thumbnail.height = options.outWidth;
			thumbnail.width = options.outHeight;
		}

		return thumbnail;
	}

	/**
	 * This method is used to get device model
	 * 
	 */
	public static String getDeviceModel() {
		String model;
		try {
			model = Build.MODEL;
			// Models longer than 20 characters are cut to their first 19; an exception yields a
			// single space.
			if (model.length() > 20)
				model = model.substring(0, 19);
		} catch (Exception e) {
			model = " ";
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * 压缩图片
	 * 
	 * @param srcPath
	 * @param destDir
	 * @return
	 */
	public static String compressImage(Context mContext, String srcPath, String destDir) {

		String destPath = null;
		float ration = (float) 0;
		Matrix matrix = null;
		Bitmap bitmap = null;
		boolean needCompress = false;

		// Returns "" for null or empty input; from here on destPath starts as the source path, so
		// every early exit hands back the original file.
		if (TextUtils.isEmpty(srcPath)) {
			return "";
		} else {
			destPath = srcPath;
		}

		File file = new File(srcPath);

		// A missing file skips all work and returns srcPath unchanged.
		if (file != null && file.exists()) {

			// 获取当前图片的真实大小
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decode: fills outWidth and outHeight without allocating pixels, so the
			// size checks below cost no bitmap memory.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, options);
			int oriWidth = options.outWidth;
			int oriHeight = options.outHeight;

			Log.d("getCompressedPathByPath:", "oriWidth:" + oriWidth + "oriHeight:" + oriHeight);

			if (oriWidth == oriHeight) {

				// 计算是否达到统一压缩限制
				if (oriWidth > thumbLimit) {

					Thumbnail thumbnail = decodeSampled(srcPath, oriWidth, oriHeight);

					if (thumbnail != null) {
						bitmap = thumbnail.bitmap;
						int height = thumbnail.height;
						int width = thumbnail.width;

						// Square images are scaled so their edge becomes thumbLimit; for example,
						// a 1280 square gives a ratio of 0.5 and becomes 640.
						ration = 1.0f * thumbLimit / height;
						Log.d("getCompressedPathByPath:", "ration1:" + ration);

						matrix = new Matrix();
						matrix.setScale(ration, ration);
						Bitmap newBitmap = transformBitmap(bitmap, 0, 0, height, width, matrix);
						if (newBitmap != null) {
							bitmap.recycle();
							bitmap = newBitmap;
							needCompress = true;
						}
					}
				} else {
					Thumbnail thumbnail = decodeSampled(srcPath, oriWidth, oriHeight);
					// Decoded even when no scaling is needed, because files over 50 KB are still
					// re-encoded at lower quality below.
					if (thumbnail != null) {
						bitmap = thumbnail.bitmap;
					}
				}
			} else if ((oriHeight / oriWidth) < 3 && (oriWidth / oriHeight) < 3) {// 长宽比处理，约束到1:3

				// 计算是否达到统一压缩限制
				if (oriHeight > thumbLimit && oriWidth > thumbLimit) {

					if (oriHeight > oriWidth) {

						Thumbnail thumbnail = decodeSampled(srcPath, oriWidth, oriHeight);

						if (thumbnail != null) {
							bitmap = thumbnail.bitmap;
							int height = thumbnail.height;
							int width = thumbnail.width;

							if (height > thumbLimit) {// 在解码后尺寸大于限制值的前提下生效

								// 设置压缩比例
								if (oriHeight > thumbLimit && oriHeight <= 2048) {
									ration = 0.5f;
								} else if (oriHeight > 2048 && oriHeight <= 4208) {
									ration = 0.25f;
								} else {
									ration = 0.25f * 0.5f;
								}
								Log.d("getCompressedPathByPath:", "ration2:" + ration);
								matrix = new Matrix();
								matrix.setScale(ration, ration);
								Bitmap newBitmap = transformBitmap(bitmap, 0, 0, height, width,
										matrix);
								if (newBitmap != null) {
									bitmap.recycle();
									bitmap = newBitmap;
									needCompress = true;
								}
							}
						}

					} else {

						Thumbnail thumbnail = decodeSampled(srcPath, oriWidth, oriHeight);

						if (thumbnail != null) {
							bitmap = thumbnail.bitmap;
							int height = thumbnail.height;
							int width = thumbnail.width;

							if (width > thumbLimit) {// 在解码后尺寸大于限制值的前提下生效
								// 设置压缩比例
								if (oriWidth > thumbLimit && oriWidth <= 2048) {
									ration = 0.5f;
								} else if (oriWidth > 2048 && oriWidth <= 4208) {
									ration = 0.25f;
								} else {
									ration = 0.25f * 0.5f;
								}
								Log.d("getCompressedPathByPath:", "ration3:" + ration);

								matrix = new Matrix();
								matrix.setScale(ration, ration);
								Bitmap newBitmap = transformBitmap(bitmap, 0, 0, height, width,
										matrix);
								if (newBitmap != null) {
									bitmap.recycle();
									bitmap = newBitmap;
									needCompress = true;
								}
							}
						}
					}
				} else {
					// 解析图片
					Thumbnail thumbnail = decodeSampled(srcPath, oriWidth, oriHeight);
					if (thumbnail != null) {
						bitmap = thumbnail.bitmap;
					}
				}

			} else {
				Thumbnail thumbnail = decodeSampled(srcPath, oriWidth, oriHeight);
				if (thumbnail != null) {
					bitmap = thumbnail.bitmap;
				}
			}

			if (null != bitmap) {
				try {
					int output_quality = 100;

					// Files over 50 KB are always rewritten, at quality 85 if scaled or 70 if not.
					// Files of 50 KB or less are rewritten at 100 only when scaled; otherwise the
					// source path is returned.
					if (file.length() > 50 * 1024) {
						output_quality = (needCompress ? 85 : 70);
					} else {

						if (needCompress) {
							output_quality = 100;
						} else {
							return destPath;
						}
					}

					// Throws if srcPath has no '.'; the generic catch below then returns srcPath.
					// The name keeps the source extension with "_compress" appended even though
					// the data is JPEG, so "a.png" becomes "a_compress.png".
					String postfix = srcPath.substring(srcPath.lastIndexOf('.'));
					String tempName = new File(srcPath).getName();
					tempName = tempName.substring(0, tempName.lastIndexOf('.'));
					tempName += "_compress";
					tempName += postfix;

					String tempDestDir = null;
					if (TextUtils.isEmpty(destDir)) {
						// Without a destination directory, output goes to a "temp" folder at the
						// external storage root.
						tempDestDir = Environment.getExternalStorageDirectory().toString()
								+ "/temp" + System.getProperty("file.separator");
					} else {
						tempDestDir = destDir;
					}

					if (TextUtils.isEmpty(tempDestDir)) {
						return destPath;
					}

					File appDir = new File(tempDestDir);
					if (!appDir.isDirectory()) {
						appDir.mkdirs();
					}

					destPath = new File(tempDestDir, tempName).toString();
					AppUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, output_quality,
							destPath);

					// 获取生成后文件的长度
					File tempFile = new File(destPath);
					// Falls back to the source path if the written file is missing or empty, so
					// callers never receive a path to an unusable file.
					if (tempFile != null && tempFile.exists()) {
						long tempFileLength = tempFile.length();
						if (tempFileLength <= 0) {
							return srcPath;
						}
					} else {
						return srcPath;
					}
				} catch (IOException e) {
					e.printStackTrace();
					return srcPath;
				} catch (Exception e) {
					e.printStackTrace();
					return srcPath;
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					return srcPath;
				} finally {
					// Runs on every exit from the try, including the early return, so the decoded
					// bitmap is always recycled here.
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
			}
		}

		return destPath;
	}

	// get the extension of a file.
	public static String getFileExtension(String f) {
		String ext = "";
		if (f != null) {
			int i = f.lastIndexOf(".");

			// Rejects a dot at the start or end, so ".bashrc" and "file." give "" while "a.PNG"
			// gives "png".
			if (i != -1 && i != 0 && i != (f.length() - 1)) {
				ext = f.substring(i + 1, f.length()).toLowerCase(Locale.getDefault());
			}
		}
		return ext;
	}

	private static String bytesToHex(byte[] bytes) {

		final StringBuffer sb = new StringBuffer();

		for (int i = 0, len = bytes.length; i < len; i++) {
			int _16 = bytes[i];
			if (_16 < 0) {
				// Maps a signed byte to 0-255 and pads values below 16 with a leading zero, so
				// each byte becomes two hex digits: -85 becomes "ab" and 5 becomes "05".
				_16 += 256;
			}
			if (_16 < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(_16));
		}
		return sb.toString();
	}

	public static void showToastById(Context context, int res) {
		String msg = context.getResources().getString(res);
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showViewToast(Context context, View view) {
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void setGridColumns(Context context, GridView mGridView, int columns) {
		Resources res = context.getResources();
		float column_width = res.getDimension(R.dimen.column_width);
		float horizontal_space = res.getDimension(R.dimen.space);
		// Sizes the grid to fit its columns exactly; with 3 columns, a width of 100 and spacing of
		// 10, the grid is 3*100 + 2*10 = 320 pixels wide. NO_STRETCH keeps that width fixed.
		mGridView.setLayoutParams(new LinearLayout.LayoutParams((int) (column_width * columns
				+ horizontal_space * (columns - 1)), LinearLayout.LayoutParams.MATCH_PARENT));
		mGridView.setColumnWidth((int) column_width);
		mGridView.setHorizontalSpacing((int) horizontal_space);
		mGridView.setStretchMode(GridView.NO_STRETCH);
		mGridView.setNumColumns(columns);
	}

	public static void insertImageToGallery(Context context, File imageFile) {
		ContentValues values = new ContentValues(2);
		// Adds a MediaStore row labelled as JPEG for the given path, then broadcasts a media-scan
		// request for the same file.
		values.put(Media.MIME_TYPE, "image/jpeg");
		values.put(Media.DATA, String.valueOf(imageFile));
		context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file://" + imageFile)));
	}

	public static void showCenterToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void scheduleTimeout(Handler handler) {
		Message msg = new Message();
		// Sends a message with what set to 10001 after 30 seconds; the handler must look for that
		// code, and nothing here cancels it.
		msg.what = 10001;
		handler.sendMessageDelayed(msg, 30000);
	}

	public static void hideKeyboard(EditText editText) {
		// peekInstance can return null, in which case the call does nothing.
		InputMethodManager inputManager = InputMethodManager.peekInstance();
		if (null != inputManager) {
			inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public static boolean isOverSize(long fileSize) {
		boolean ret = false;
		// The limit is 200 KB, or 204800 bytes; a file of exactly that size is not over it.
		if (fileSize > 200 * 1024) {
			ret = true;
		}
		return ret;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// True only when an active network exists and reports itself as available; no active
		// network gives false.
		if (info != null)
			if (info.isAvailable()) {
				return true;
			}
		return false;
	}

	public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality,
			String pathName) throws IOException {
		boolean isSuccess = false;
		// Returns false without touching disk for a null bitmap or an empty path. IOExceptions
		// from creating or opening the file propagate to the caller.
		if (null == bitmap || TextUtils.isEmpty(pathName))
			return isSuccess;
		File f = new File(pathName);
		// Any existing file is deleted first, so createNewFile can succeed; if creation still
		// fails, false is returned.
		if (f.exists()) {
			f.delete();
		}

		if (!f.createNewFile())
			return isSuccess;

		FileOutputStream fos = new FileOutputStream(f);
		try {
			// An exception thrown while compressing is swallowed and leaves the result false; the
			// stream is still flushed and closed.
			isSuccess = bitmap.compress(format, quality, fos);
		} catch (Exception e) {
			String error = e.getMessage();
		} finally {
			if (null != fos) {
				fos.flush();
				fos.close();
				fos = null;
			}
		}
		return isSuccess;
	}

	/**
	 * Delete files and/or folder recursively
	 * 
	 * @param file
	 * @return deleted or not
	 */
	public static boolean deleteRecursively(File file) {
		boolean result = true;

		if (file.exists()) {

			if (file.isDirectory()) {

				File[] files = file.listFiles();

				if (files != null) {
					for (File each : files) {
						// The non-short-circuit & makes every child be attempted even after a
						// failure, while any single failure still makes the result false.
						result = deleteRecursively(each) & result;
					}
				}

				result = file.delete() & result;
			} else {
				result = file.delete() & result;
			}
		} else {
			// A path that doesn't exist counts as a failure.
			result = false;
		}
		return result;
	}

	public static String getDisplayVersion() {
		String displayVersion;
		try {
			displayVersion = Build.DISPLAY;
			// Build strings longer than 40 characters are cut to their first 39.
			if (displayVersion.length() > 40)
				displayVersion = displayVersion.substring(0, 39);
		} catch (Exception e) {
			displayVersion = " ";
			e.printStackTrace();
		}
		return displayVersion;
	}

	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			// Lowercased before the null check, so a null versionName throws here and the catch
			// returns " ".
			versionName = getPackageInfo(context).versionName.toLowerCase(Locale.getDefault());
			if (versionName != null) {
				if (versionName.contains("_")) {
					// Keeps only the part before the first underscore, so "2.1.0_beta" becomes
					// "2.1.0"; names without one are cut to 14 characters if longer than 15.
					String[] str = versionName.split("_");
					versionName = str[0];
				} else {
					if (versionName.length() > 15)
						versionName = versionName.substring(0, 14);
				}
			}
		} catch (Exception e) {
			versionName = " ";
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 压缩超大图片，不予用户提醒
	 * 
	 * @param mContext
	 * @param srcPath
	 * @param destDir
	 * @return
	 */
	public static String compressLargeImage(Context mContext, String srcPath, String destDir) {

		String destPath = null;
		float ration = 1.0f;
		Matrix matrix = null;
		Bitmap bitmap = null;
		boolean needCompress = false;

		if (TextUtils.isEmpty(srcPath)) {
			return "";
		} else {
			destPath = srcPath;
		}

		File file = new File(srcPath);

		if (file != null && file.exists()) {

			// 获取当前图片的真实大小
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, options);
			int oriWidth = options.outWidth;
			int oriHeight = options.outHeight;

			Log.d("getCompressedPathByPath:", "oriWidth:" + oriWidth + "oriHeight:" + oriHeight);

			// Square images at or below maxLargeSize are returned untouched; larger ones are
			// scaled so their edge becomes maxLargeSize.
			if (oriWidth == oriHeight) {

				// 计算是否达到统一压缩限制
				if (oriWidth <= maxLargeSize) {
					return destPath;
				}

				Thumbnail thumbnail = decodeSampled(srcPath, oriWidth, oriHeight);

				if (thumbnail != null) {
					bitmap = thumbnail.bitmap;
					int height = thumbnail.height;
					int width = thumbnail.width;

					ration = 1.0f * maxLargeSize / height;
					Log.d("getCompressedPathByPath:", "ration1:" + ration);

					matrix = new Matrix();
					matrix.setScale(ration, ration);
					Bitmap newBitmap = transformBitmap(bitmap, 0, 0, height, width, matrix);
					if (newBitmap != null) {
						bitmap.recycle();
						bitmap = newBitmap;
						needCompress = true;
					}
				}
			} else if ((oriHeight / oriWidth) < 3 && (oriWidth / oriHeight) < 3) {// 长宽比处理，约束到1:3
																					// 计算是否达到统一压缩限制
				if (oriHeight > oriWidth) {

					if (oriWidth <= maxMediumSize) {
						return destPath;
					}

					Thumbnail thumbnail = decodeSampled(srcPath, oriWidth, oriHeight);

					if (thumbnail != null) {
						bitmap = thumbnail.bitmap;
						int height = thumbnail.height;
						int width = thumbnail.width;

						if (height > maxMediumSize) {// 在解码后尺寸大于限制值的前提下生效

							// 设置压缩比例
							ration = 1.0f * maxLargeSize / oriHeight;
							Log.d("getCompressedPathByPath:", "ration2:" + ration);
							matrix = new Matrix();
							matrix.setScale(ration, ration);
							Bitmap newBitmap = transformBitmap(bitmap, 0, 0, height, width, matrix);
							if (newBitmap != null) {
								bitmap.recycle();
								bitmap = newBitmap;
								needCompress = true;
							}
						}
					}

				} else {

					// 计算是否达到统一压缩限制
					if (oriHeight <= maxMediumSize) {
						return destPath;
					}

					Thumbnail thumbnail = decodeSampled(srcPath, oriWidth, oriHeight);

					if (thumbnail != null) {
						bitmap = thumbnail.bitmap;
						int height = thumbnail.height;
						int width = thumbnail.width;

						if (width > maxMediumSize) {// 在解码后尺寸大于限制值的前提下生效

							// 设置压缩比例
							ration = 1.0f * maxLargeSize / oriWidth;
							Log.d("getCompressedPathByPath:", "ration3:" + ration);

							matrix = new Matrix();
							matrix.setScale(ration, ration);
							Bitmap newBitmap = transformBitmap(bitmap, 0, 0, height, width, matrix);
							if (newBitmap != null) {
								bitmap.recycle();
								bitmap = newBitmap;
								needCompress = true;
							}
						}
					}
				}
			} else {

				// 长宽比超出 1:3 时不处理
				return destPath;
			}

			if (null != bitmap) {
				try {

					int output_quality = 100;

					// Rewrites at quality 90 when the file is over 50 KB or was scaled; otherwise
					// the original path is returned.
					if (file.length() > 50 * 1024 || needCompress) {
						output_quality = 90;
					} else {
						return destPath;
					}

					String postfix = srcPath.substring(srcPath.lastIndexOf('.'));
					String tempName = new File(srcPath).getName();
					tempName = tempName.substring(0, tempName.lastIndexOf('.'));
					tempName += "_compress";
					tempName += postfix;

					String tempDestDir = null;
					if (TextUtils.isEmpty(destDir)) {
						tempDestDir = Environment.getExternalStorageDirectory().toString()
								+ "/temp" + System.getProperty("file.separator");
					} else {
						tempDestDir = destDir;
					}

					if (TextUtils.isEmpty(tempDestDir)) {
						return destPath;
					}

					File appDir = new File(tempDestDir);
					if (!appDir.isDirectory()) {
						appDir.mkdirs();
					}

					destPath = new File(tempDestDir, tempName).toString();
					AppUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, output_quality,
							destPath);

					// 获取生成后文件的长度
					File tempFile = new File(destPath);
					if (tempFile != null && tempFile.exists()) {
						long tempFileLength = tempFile.length();
						if (tempFileLength <= 0) {
							return srcPath;
						}
					} else {
						return srcPath;
					}
				} catch (IOException e) {
					e.printStackTrace();
					return srcPath;
				} catch (Exception e) {
					e.printStackTrace();
					return srcPath;
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					return srcPath;
				} finally {
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
			}
		}

		return destPath;
	}

	public static void showToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isImageFile(String path) {
		if (isNotEmpty(path)) {
			String ext = path.toLowerCase(Locale.getDefault());
			// Drops a query suffix before reading the extension, so "photos/a.JPG?w=1" is checked
			// as "jpg" and matches.
			int pos = ext.lastIndexOf("?");
			if (pos != -1) {
				ext = ext.substring(0, pos);
				pos = ext.lastIndexOf(".");
				if (pos != -1) {
					return supportedImageTypes.containsKey(ext.substring(pos + 1));
				}
			} else {
				pos = ext.lastIndexOf(".");
				if (pos != -1) {
					return supportedImageTypes.containsKey(ext.substring(pos + 1));
				}
			}
		}

		return false;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			// Returns 0 if reading the SDK level throws.
			sdkVersion = Build.VERSION.SDK_INT;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return sdkVersion;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {

			// A failed package lookup leaves versionCode at 0.
			versionCode = getPackageInfo(context).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static File getExternalFile(Context ctx, String dir, String filename) {
		File log = null;
		// Returns null when external storage is not mounted; otherwise it creates the directory if
		// needed. The file itself is not created.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File fileDir = new File(Environment.getExternalStorageDirectory(), dir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			log = new File(fileDir, filename);
		}
		return log;
	}

	public static boolean isImageType(String type) {
		boolean r = false;
		if (isNotEmpty(type)) {
			// Lowercases before the lookup, so both "PNG" and "IMAGE/PNG" match.
			r = supportedImageTypes.containsKey(type.toLowerCase(Locale.getDefault()));
		}
		return r;
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			// The PackageManager is cached in a static field on first use. packageInfo is
			// overwritten on each successful lookup, so a failure returns the previous value, or
			// null if none has succeeded yet.
			if (packageManager == null) {
				packageManager = context.getPackageManager();
			}
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageInfo;

	}

	/**
	 * Held only in memory: null until the setter is called and gone when the process restarts.
	 */
	private static String userId = null;
	private static String userToken = null;

	public static String getUserId() {
		return userId;
	}

	public static boolean isEmpty(String s) {
		return (s == null || s.length() == 0);
	}

	public static String getUserToken() {
		return userToken;
	}

	public static String getUserIdFromCookie(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("mycookie", android.content.Context.MODE_PRIVATE);
        // Reads the "mycookie" entry stored under key "7". Takes the text between the first "="
        // and the first ";", so "uid=abc; path=/" gives "abc". This needs a ";" after the "=".
        String cookie = sp.getString(String.valueOf(7), "");
        if (!StringUtils.isBlank(cookie)) {
        	return cookie.substring(cookie.indexOf("=") + 1, cookie.indexOf(";"));
		} else {
			// With no stored cookie, falls back to the MD5 hex of the collected device id.
			return AppUtils.md5(String.valueOf(CoolYouUtils.collectDeviceInfo(ctx).deviceId));
		}
		
	}

	public static File createImageFile(Context ctx) {
		File image = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File imageDir = new File(Environment.getExternalStorageDirectory(),
					"coolyou/CYImage/");
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}

			// The name comes from the current time in milliseconds. The path is registered with
			// the gallery before anything is written to it.
			image = new File(imageDir, System.currentTimeMillis() + ".jpg");
			insertImageToGallery(ctx, image);
		}
		return image;
	}

	public static String unescapeHtml(String src) {
		// A null src throws here; strings without '&' are returned as they are.
		if (src.contains("&")) {
			// "&amp;" is replaced after "&lt;", "&gt;", "&quot;" and "&#039;", so "&amp;lt;"
			// becomes "&lt;" rather than "<".
			return src.replace("&#039;", "'").replace("&quot;", "\"").replace("&lt;", "<")
					.replace("&gt;", ">").replace("&amp;", "&").replace("&#160;", " ")
					.replace("&nbsp;", " "); // 对 html 字符的转义
		}
		return src;
	}

	public static void toggleKeyboard() {
		InputMethodManager inputManager = InputMethodManager.peekInstance();
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static String getCookieString() {

		String ck = AppState.getInstance().getUserName();

		if (ck == null) {
			SharedPreferences sp = AppState.getApplicationContext().getSharedPreferences(
					"mycookie", android.content.Context.MODE_PRIVATE);
			Map<String, ?> all = sp.getAll();
			StringBuilder s = new StringBuilder();
			Iterator<?> iter = all.values().iterator();
			while (iter.hasNext()) {
				// Each stored value must be a String or the cast throws. Values are joined in the
				// map's iteration order, each followed by ";".
				String c = (String) iter.next();
				s.append(c).append(";");
			}
			ck = s.toString();

		}

		return ck;
	}

	public static void setUserId(String userId) {
		AppUtils.userId = userId;
	}

	public static void setUserToken(String userToken) {
		AppUtils.userToken = userToken;
	}

	public static String removeWhitespace(String val) {
		if (val != null) {
			// \s* matches runs of whitespace, including empty ones, so replaceAll removes every
			// whitespace character: "a b\tc" becomes "abc". Null gives "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(val);
			return m.replaceAll("");
		} else {
			return "";
		}
	}

	public static boolean isWithinLengthLimit(String val) {
		char[] cs = val.toCharArray();
		int length = 0;
		for (int i = 0; i < cs.length; i++) {
			// Characters from U+4E00 to U+9FBB count as 2 toward the 200 limit, so 100 such
			// characters pass and 101 don't. A null val throws.
			if (cs[i] >= 0x4E00 && cs[i] <= 0x9FBB) { // 中文字符的长度按 2 个字符计数
				length += 2;
			} else {
				length++;
			}
		}
		if (length <= 200) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 字符串MD5
	 */
	public static String md5(String string) {
		byte[] hash = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Uses the platform default charset, so non-ASCII input can hash differently across
			// devices. Returns 32 lowercase hex digits, or "" if MD5 is unavailable.
			digest.update(string.getBytes());
			hash = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			L.a(e);
		}
		if (hash != null) {
			return bytesToHex(hash);
		} else {
			return "";
		}
	}

}
