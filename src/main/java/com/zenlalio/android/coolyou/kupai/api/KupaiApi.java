/*
 * Static helpers for the forum API. They build RequestParams for requests to BASE_URL, read the
 * uid and thumbnail setting from the "myinfo" preferences, classify the current network, build
 * thumbnail URLs, hash strings, and start the content, special-topic and web-view screens. All
 * methods are static, and none keeps state beyond prefsName and BASE_URL.
 */
package com.zenlalio.android.coolyou.kupai.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.RequestParams;
import com.nostra15.universalimageloader.utils.L;
import com.zenlalio.android.coolyou.kupai.KupaiContentActivity;
import com.zenlalio.android.coolyou.kupai.KupaiSpecialContentActivity;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.square.StartWebViewActivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.StringUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class KupaiApi {

	/**
	 * Computed once, when the class is initialised, from the forum base URL.
	 */
	public static final String BASE_URL = CoolYouUtils.getBbsUrl() + "apkapi/coolpynew.php?";

	private static String prefsName = "myinfo";

	/**
	 * Numbers are sent as decimal strings, so page 3 with a page size of 20 becomes page=3 and
	 * pagesize=20.
	 */
	public static RequestParams pageParams(String act, int page, int pageSize) {
		RequestParams params = new RequestParams();
		params.put("act", act);
		params.put("page", Integer.toString(page));
		params.put("pagesize", Integer.toString(pageSize));
		return params;
	}

	public static RequestParams pageParamsWithBpublist(String act, int page,
			int pageSize, int bpublist) {
		RequestParams params = new RequestParams();
		params.put("act", act);
		params.put("page", Integer.toString(page));
		params.put("pagesize", Integer.toString(pageSize));
		params.put("bpublist", Integer.toString(bpublist));
		return params;
	}

	public static RequestParams publishParams(String act, String publishInfo) {
		RequestParams params = new RequestParams();
		params.put("act", act);
		params.put("publishinfo", publishInfo);
		return params;
	}

	public static RequestParams userPageParams(String act, String uid,
			int page, int pageSize) {
		RequestParams params = new RequestParams();
		params.put("act", act);
		params.put("uid", uid);
		params.put("page", Integer.toString(page));
		params.put("pagesize", Integer.toString(pageSize));
		return params;
	}

	public static RequestParams replyParams(String act, String tid,
			String ctype, String ctext) {
		RequestParams params = new RequestParams();
		params.put("act", act);
		params.put("tid", tid);
		params.put("ctype", ctype);
		params.put("ctext", ctext);
		return params;
	}

	/**
	 * A missing or blank uid falls back to "5"; the file name here is the same "myinfo" held in
	 * prefsName.
	 */
	public static String getUid(Context context) {
		String result = null;

		SharedPreferences preferences = context.getSharedPreferences("myinfo",
				Context.MODE_PRIVATE);
		result = preferences.getString("uid", "");

		if (StringUtils.isBlank(result)) {
			result = "5";
		}
		return result;
	}

	private static String getThumbType(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return preferences.getString("bitmapType", "0");
	}

	/**
	 * Setting "0" follows the network, giving 85 on Wi-Fi and 60 otherwise; "1" and "3" give 60,
	 * "2" gives 85, and any other value keeps 80.
	 */
	public static int getThumbQuality(Context context) {
		int result = 80;
		String type = getThumbType(context);
		if (type.equals("0")) {
			if (getNetworkType(context) == 1) {
				result = 85;
			} else {
				result = 60;
			}
		} else if (type.equals("1")) {
			result = 60;
		} else if (type.equals("2")) {
			result = 85;
		} else if (type.equals("3")) {
			result = 60;
		}
		return result;
	}

	/**
	 * Produces the same act and tid pair as postIdParams.
	 */
	public static RequestParams tidParams(String act, String tid) {
		RequestParams params = new RequestParams();
		params.put("act", act);
		params.put("tid", tid);
		return params;
	}

	public static RequestParams aidPageParams(String act, String aid,
			int page, int pageSize) {
		RequestParams params = new RequestParams();
		params.put("act", act);
		params.put("aid", aid);
		params.put("page", Integer.toString(page));
		params.put("pagesize", Integer.toString(pageSize));
		return params;
	}

	public static int getNetworkType(Context context) {
		int result = 0;

		// 检测当前网络类型。1为wifi网络，3为cmnet接入点的移动网络，2为其他移动网络，0为无网络或其他
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null) {
			int type = networkInfo.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = networkInfo.getExtraInfo();
				// A mobile network with a blank extra info string leaves the result at 0; an APN
				// of "CMNET" compares equal once lower-cased and gives 3.
				if (!StringUtils.isBlank(extraInfo)) {
					result = extraInfo.toLowerCase(Locale.getDefault())
							.equals("cmnet") ? 3 : 2;
				}
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				result = 1;
			}
		}
		return result;
	}

	public static RequestParams postIdParams(String act, String tid) {
		RequestParams params = new RequestParams();
		params.put("act", act);
		params.put("tid", tid);
		return params;
	}

	/**
	 * Returns "" when quality is 0 and isclick is true, and returns a blank url unchanged. A width
	 * or height outside 1 to 1600 also leaves the url unchanged. Otherwise it swaps the image
	 * host, strips a method=download parameter and appends the generate, type, size and optional
	 * quality parameters.
	 */
	public static String buildThumbUrl(Context context, String url, int width,
			int height, int quality, boolean isclick) {
		String result = null;
		if (quality == 0 && isclick) {
			result = "";
		} else {
			if (StringUtils.isBlank(url)) {
				result = url;
			} else {
				if (width > 0 && width <= 1600 && height > 0 && height <= 1600) {
					// 如果是图片服务器地址，采用CDN服务商的地址
					String tempUrl = url.replace(
							"http://file.images.example/",
							"http://d1.images.example/");

					// 去掉 method=download 参数
					if (tempUrl.indexOf("method=download") >= 0) {
						String method = null;
						// For "a?method=download&id=7" the cut runs from "method" through the
						// following "&", leaving "a?id=7" with its "?" intact.
						if (tempUrl.indexOf("?method=download") >= 0) {
							int startPos = tempUrl.indexOf("method=download");
							int endPos = tempUrl.indexOf("&", startPos
									+ "method=download".length());
							if (endPos == -1) {
								method = tempUrl.substring(startPos);
							} else {
								method = tempUrl.substring(startPos, endPos + 1);
							}
						} else if (tempUrl.indexOf("&method=download") >= 0) {
							int startPos = tempUrl.indexOf("&method=download");
							int endPos = tempUrl.indexOf("&", startPos
									+ "method=download".length());
							if (endPos == -1) {
								method = tempUrl.substring(startPos);
							} else {
								method = tempUrl.substring(startPos, endPos);
							}
						}

						if (method != null) {
							// replace removes every occurrence of the cut text, not only the
							// first.
							tempUrl = tempUrl.replace(method, "");
						}
					}

					StringBuffer builder = new StringBuffer();
					builder.append(tempUrl);
					// "a?id=7" at 100 by 80 with quality 60 becomes
					// "a?id=7&method=generate&type=thumb&width=100&height=80&quality=60".
					if (tempUrl.indexOf("?") != -1) {
						builder.append("&method=generate");
					} else {
						builder.append("?method=generate");
					}
					builder.append("&type=thumb");
					builder.append("&width=");
					builder.append(width);
					builder.append("&height=");
					builder.append(height);
					// A quality of 0 or one above 100 leaves the parameter out.
					if (quality > 0 && quality <= 100) {
						builder.append("&quality=");
						builder.append(quality);
					}
					result = builder.toString();
				} else {
					result = url;
				}
			}
		}
		return result;
	}

	/**
	 * Hashes the string's bytes in the platform default charset with MD5, then reads the digest as
	 * a signed BigInteger and prints its absolute value in base 36, so the length of the result
	 * varies.
	 */
	public static String hashString(String input) {
		byte[] output = md5(input.getBytes());
		BigInteger bigInteger = new BigInteger(output);
		bigInteger = bigInteger.abs();
		return bigInteger.toString(36);
	}

	private static byte[] md5(byte[] bytes) {
		byte[] result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			result = md.digest();
		} catch (NoSuchAlgorithmException e) {
			L.a(e);
		}
		return result;
	}

	/**
	 * kupai_is_main is "1" only when the caller is MainActivity; results come back under request
	 * code 100, and any exception is printed and swallowed.
	 */
	public static void openContent(Activity activity, String postId,
			int position, String userName) {
		try {
			Intent intent = new Intent();
			intent.setClass(activity, KupaiContentActivity.class);
			intent.putExtra("kupai_post_id", postId);
			intent.putExtra("kupai_position", position);
			intent.putExtra("kupai_userName", userName);
			if (activity instanceof MainActivity) {
				intent.putExtra("kupai_is_main", "1");
			}else{
				intent.putExtra("kupai_is_main", "0"); 
			}
			activity.startActivityForResult(intent, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Results come back under request code 102; exceptions are printed and swallowed.
	 */
	public static void openSpecial(Activity activity, String aid,
			String subject) {
		try {
			Intent intent = new Intent();
			intent.setClass(activity, KupaiSpecialContentActivity.class);
			intent.putExtra("kupai_special_aid", aid);
			intent.putExtra("kupai_special_subject", subject);
			activity.startActivityForResult(intent, 102);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Started with startActivity, so no result comes back; exceptions are printed and swallowed.
	 */
	public static void openWebView(Context context, String urlAddress) {
		try {
			Intent intent = new Intent();
			intent.setClass(context, StartWebViewActivity.class);
			intent.putExtra("urladdress", urlAddress);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}  
}
