/*
 * Turns the body of an ad slot list response into ResultWrapper entries inside a SlotListResult.
 * Each opening ad tag creates a wrapper that holds either an AppInfo or an AppListInfo, chosen by
 * its type attribute, and adds it to the result at once. Start tags of res, spc, rob, gift and
 * server copy their attributes into that object, and end tags of field elements copy their text
 * into the app. When the ad closes, the type, id and picurl attributes remembered from its start
 * tag are written into whichever object it holds, while a timestamp element sets the result's
 * sequence.
 */
package com.zenlalio.advert.recommend.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlalio.advert.util.device.DeviceUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class SlotListHandler extends BaseResponseHandler {
	/**
	 * The ad being filled; every nested start and end tag writes into it until the next ad tag
	 * replaces it.
	 */
	private ResultWrapper currentAd;
	private String adType;
	private String adId;
	private String picUrl;
	private Context context;
	/**
	 * Collects the picurl texts of the current pics element; it is emptied at each pics start tag
	 * and copied into an array at its end.
	 */
	private ArrayList picUrls;

	public SlotListHandler(Context c) {
		this.context = c;
		this.picUrls = new ArrayList();
	}

	@Override
	protected final SequencedResult createResult() {
		return new SlotListResult();
	}

	@Override
	protected final void onElementEnd(String name) {
		// The base class forwards end tags even outside a successful body, so this guard keeps
		// them away from a result that does not exist.
		if (this.isInBody() && this.result != null) {
			if (name.equals("ad")) {
				// Types 1, 3, 4 and 5 hold an AppInfo and type 2 an AppListInfo; for example <ad
				// type="2" id="7"> ends with group.adId set to "7".
				if (this.currentAd.position == 1
						|| this.currentAd.position == 3
						|| this.currentAd.position == 4
						|| this.currentAd.position == 5) {
					this.currentAd.app.adType = this.adType;
					this.currentAd.app.picUrl = this.picUrl;
					this.currentAd.app.adId = this.adId;
				} else if (this.currentAd.position == 2) {
					this.currentAd.group.adType = this.adType;
					this.currentAd.group.picUrl = this.picUrl;
					this.currentAd.group.adId = this.adId;
				}
			} else if ("timestamp".equalsIgnoreCase(name)) {
				// Matched without regard to case and independent of the current ad; non-numeric
				// text sets the sequence to 0.
				this.result.setSequence(BaseResponseHandler.parseLong(
						this.readText(), 0L));
			} else if (name.equals("res") && this.currentAd.app != null) {
				// Built when res closes from the resId read at its start tag and whatever
				// packageName and versionCode closed before it, so those two only count if they
				// end earlier in the document.
				this.currentAd.app.resPath = DeviceUtils.buildResPath(
						this.context, this.currentAd.app.packageName,
						this.currentAd.app.versionCode, this.currentAd.app.resId);
			} else if (name.equals("level") && this.currentAd.app != null) {
				this.currentAd.app.level = BaseResponseHandler.parseInt(
						this.readText(), 0);
			} else if (name.equals("levelname") && this.currentAd.app != null) {
				this.currentAd.app.levelName = this.readText();
			} else if (name.equals("icon") && this.currentAd.app != null) {
				this.currentAd.app.iconUrl = this.readText();
			} else if (name.equals("size") && this.currentAd.app != null) {
				this.currentAd.app.size = BaseResponseHandler.parseLong(
						this.readText(), 0L);
			} else if (name.equals("version") && this.currentAd.app != null) {
				this.currentAd.app.versionName = this.readText();
			} else if (name.equals("version_code") && this.currentAd.app != null) {
				this.currentAd.app.versionCode = BaseResponseHandler.parseInt(
						this.readText(), 0);
			} else if (name.equals("package_name") && this.currentAd.app != null) {
				this.currentAd.app.packageName = this.readText();
			} else if (name.equals("auther") && this.currentAd.app != null) {
				this.currentAd.app.author = this.readText();
			} else if (name.equals("shortCompany") && this.currentAd.app != null) {
				this.currentAd.app.shortCompany = this.readText();
			} else if (name.equals("pubtime") && this.currentAd.app != null) {
				this.currentAd.app.publishTime = this.readText();
			} else if (name.equals("score") && this.currentAd.app != null) {
				this.currentAd.app.score = BaseResponseHandler.parseFloat(
						this.readText(), 0.0F);
			} else if (name.equals("downloadtimes") && this.currentAd.app != null) {
				this.currentAd.app.downloadTimes = BaseResponseHandler
						.parseInt(this.readText(), 0);
			} else if (name.equals("summary") && this.currentAd.app != null) {
				this.currentAd.app.summary = this.readText();
			} else if (name.equals("weburl") && this.currentAd.app != null) {
				this.currentAd.app.webUrl = this.readText();
			} else if (name.equals("picurl") && this.currentAd.app != null) {
				// Empty picurl text is skipped, so no empty entry reaches the array.
				if (!TextUtils.isEmpty(this.readText())) {
					this.picUrls.add(this.readText());
				}
			} else if (name.equals("pics") && this.currentAd.app != null
					&& this.picUrls.size() > 0) {
				this.currentAd.app.picUrls = new String[this.picUrls.size()];
				int i = 0;

				for (int len = this.picUrls.size(); i < len; ++i) {
					this.currentAd.app.picUrls[i] = (String) this.picUrls
							.get(i);
				}
			}
		}

	}

	@Override
	protected final void onElementStart(String name, Attributes attributes) {
		// onElementStart runs only inside a successful response body, so result here is always the
		// SlotListResult made by createResult.
		if (name.equals("ad")) {
			this.currentAd = new ResultWrapper();
			this.adType = attributes.getValue("type");
			if (this.adType.equals("1")) {
				this.currentAd.app = new AppInfo();
				this.currentAd.position = 1;
			} else if (this.adType.equals("2")) {
				this.currentAd.group = new AppListInfo();
				this.currentAd.position = 2;
			} else if (this.adType.equals("3")) {
				this.currentAd.app = new AppInfo();
				this.currentAd.position = 3;
			} else if (this.adType.equals("4")) {
				this.currentAd.app = new AppInfo();
				this.currentAd.position = 4;
			} else if (this.adType.equals("5")) {
				this.currentAd.app = new AppInfo();
				this.currentAd.position = 5;
			}

			this.adId = attributes.getValue("id");
			// The wrapper is added as soon as it opens, so the list keeps document order and the
			// nested tags fill the object already in it.
			this.picUrl = attributes.getValue("picurl");
			((SlotListResult) this.result).addSlot(this.currentAd);
		}

		// res attributes fill only app-based ads; on a group ad the app is null and they are
		// ignored.
		if (name.equals("res") && this.currentAd != null
				&& this.currentAd.app != null) {
			this.currentAd.app.resId = BaseResponseHandler.parseInt(
					attributes.getValue("rid"), 0);
			this.currentAd.app.appName = attributes.getValue("name");
		}

		// spc carries the group's attributes and applies only to type 2 ads, the only ones given a
		// group.
		if (name.equals("spc") && this.currentAd != null
				&& this.currentAd.group != null) {
			this.currentAd.group.id = BaseResponseHandler.parseInt(
					attributes.getValue("id"), 0);
			this.currentAd.group.gameNumber = BaseResponseHandler.parseInt(
					attributes.getValue("gamenumber"), 0);
			this.currentAd.group.browserNumber = BaseResponseHandler.parseInt(
					attributes.getValue("browsernumber"), 0);
			this.currentAd.group.pubDate = attributes.getValue("pubdate");
			this.currentAd.group.name = attributes.getValue("name");
			this.currentAd.group.icon = attributes.getValue("icon");
		}

		// rob, gift and server each copy a fixed set of attributes into the app, and a missing
		// attribute stores null.
		if (name.equals("rob") && this.currentAd != null
				&& this.currentAd.app != null) {
			this.currentAd.app.robId = attributes.getValue("robid");
			this.currentAd.app.robName = attributes.getValue("robname");
			this.currentAd.app.robSumNum = attributes.getValue("sumNum");
			this.currentAd.app.robPicUrl = attributes.getValue("picurl");
			this.currentAd.app.robIntro = attributes.getValue("intro");
			this.currentAd.app.robCreateTime = attributes.getValue("createTime");
		}

		if (name.equals("gift") && this.currentAd != null
				&& this.currentAd.app != null) {
			this.currentAd.app.giftId = attributes.getValue("giftid");
			this.currentAd.app.giftName = attributes.getValue("giftname");
			this.currentAd.app.giftSumNum = attributes.getValue("sumNum");
			this.currentAd.app.giftPicUrl = attributes.getValue("picurl");
			this.currentAd.app.giftIntro = attributes.getValue("intro");
			this.currentAd.app.giftCreateTime = attributes
					.getValue("createTime");
		}

		if (name.equals("server") && this.currentAd != null
				&& this.currentAd.app != null) {
			this.currentAd.app.serverId = attributes.getValue("serverid");
			this.currentAd.app.serverName = attributes.getValue("servername");
			this.currentAd.app.serverPicUrl = attributes.getValue("picurl");
			this.currentAd.app.serverIntro = attributes.getValue("intro");
			this.currentAd.app.serverTime = attributes.getValue("servertime");
		}

		// picUrls lives across ads, so it is emptied here to start a fresh list for each pics
		// element.
		if (name.equals("pics")) {
			this.picUrls.clear();
		}

	}
}
