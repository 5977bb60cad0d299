/*
 * Describes one downloadable file and builds such items from a DownloadGroup. parseItems decodes
 * the group's JSON array into one item per object. Each item copies the group's index and title,
 * takes path, download URL, size and MD5 from its object, and splits "resolution" into width and
 * height. The constructor reads the screen size through the application context from AppState, so
 * that context must be ready before any item is created.
 */
package com.zenlalio.android.coolyou.download;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadItem {

	/**
	 * 所分的组序号
	 */
	public int index;

	/**
	 * 组别标题
	 */
	public String groupTitle;

	/**
	 * 描述
	 */
	public String description;

	/**
	 * 地址
	 */
	public String path;

	/**
	 * 下载地址
	 */
	public String downloadUrl;

	/**
	 * 文件大小
	 */
	public String size;

	/**
	 * 文件MD5
	 */
	public String md5;

	/**
	 * 屏幕宽度
	 */
	public String screenWidth;

	/**
	 * 屏幕高度
	 */
	public String screenHeight;

	/**
	 * 分辨率宽度
	 */
	public String width;

	/**
	 * 分辨率高度
	 */
	public String height;

	public DownloadItem() {
		screenWidth = String.valueOf(CoolYouUtils
				.getScreenWidth(AppState.getApplicationContext()));
		screenHeight = String.valueOf(CoolYouUtils
				.getScreenHeight(AppState.getApplicationContext()));
	}

	public static ArrayList<DownloadItem> parseItems(DownloadGroup group)
			throws JSONException {

		// A null group gives null. A missing key or malformed json throws JSONException and
		// returns no partial list.
		if (group == null) {
			return null;
		}

		ArrayList<DownloadItem> items = new ArrayList<>();

		// 索引
		int index = group.index;

		// 标题
		String title = group.title;

		JSONArray array = new JSONArray(group.json);
		for (int i = 0, len = array.length(); i < len; i++) {

			JSONObject object = array.getJSONObject(i);
			DownloadItem item = new DownloadItem();
			item.index = index;
			item.groupTitle = title;

			// The description is never read from the JSON and stays empty.
			item.description = "";
			item.path = object.getString("path");
			item.downloadUrl = object.getString("downurl");
			item.size = object.getString("size");
			item.md5 = object.getString("md5");

			String tmp = object.getString("resolution");
			// Resolution is read as "width,height"; e.g. "1080,1920" gives width "1080" and height
			// "1920". Without a comma, indexOf returns -1 and substring throws
			// StringIndexOutOfBoundsException.
			int seperator = tmp.indexOf(",");
			item.width = tmp.substring(0, seperator);
			item.height = tmp.substring(seperator + 1);

			if (item != null) {
				items.add(item);
			}

		}

		return items;

	}
}
