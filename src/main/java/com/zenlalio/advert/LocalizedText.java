/*
 * Holds each user-facing string in simplified Chinese, traditional Chinese and English, and picks
 * one from the default locale on every call. valueOfIgnoreCase finds a constant by name, and
 * getLocalizedText then returns the variant for the current locale. Because the locale is read on
 * each call, a locale change affects the next lookup without any reload.
 */
package com.zenlalio.advert;

import java.util.Locale;

public enum LocalizedText {

	home_title("应用推荐", "應用推薦", "recommend app"),
	home_loading("加载中...", "載入中...", "loading..."),
	home_update("应用更新", "應用更新", "update app"),
	download_management("下载管理", "下載管理", "download management"),
	ignore_update("已忽略更新", "已忽略更新", "ignore update"),
	loading_text("请稍候，正在加载...", "請稍候，正在載入...", "loading..."),
	download_coolmart_text("请前往 http://app.bluewhale.example下载蓝鲸官方应用商店", "請前往 http://app.bluewhale.example下載藍鯨官方應用商店", "please download the official whalemart in http://app.bluewhale.example"),
	begin_to_download_coolmart_text("开始下载蓝鲸应用商店", "開始下載藍鯨應用商店", "begin to download whalemart"),
	jump_to_recommend_tips("恭喜您，您的全部应用都是最新的~", "恭喜您，您的全部應用都是最新的~", "congratulations, all of your apps is newest~"),
	jump_to_recommend_btn("发现新应用", "發現新應用", "find new APP"), 
	updateall_toast("应用正在下载或已下载完成", "應用正在下載或已下載完成", "Apps are downloading or downloaded"), 
	network_notconnected("未连接网络", "未連接網路", "no active network"),
	network_error("网络错误", "網路錯誤", "network error"),
	no_data("无数据", "無數據", "no data"),
	downloading("正在下载", "正在下載", "downloading"), 
	downloaded("已经下载", "已經下載", "already downloaded"),
	
	download_manager_title("下载操作", "下載操作", "download operation"),
	download_manager_pause("暂停下载", "暫停下載", "pause download"),
	download_manager_delete("删除任务", "刪除任務", "delete download"),
	download_manager_again("重新下载", "重新下載", "retry download"),
	download_manager_going("继续下载", "繼續下載", "resume download"),
	download_manager_clear("清空下载任务", "清空下載任務", "clear all"),
	
	download_toast_downloaded("该文件已下载", "該文件已下載", "The file is already downloaded"),
	download_toast_downloading("该文件正在下载中", "該文件正在下載中", "The file is in downloading"),
	download_toast_loadqueue("该文件已加入下载列表", "該文件已加入下載列表", "The file is added"),
	disk_capacity_to_up("空间己满,请清理空间!", "空間己滿,請清理空間!", "Space is overflow, please clear!"),
	download_stop_action("暂停", "暫停", "pause"),
	download_resume_action("继续", "繼續", "resume"),
	
	notification_downloading("正在下载", "正在下載", "downloading"),
	notification_downloaded("完成下载", "完成下載", "download completely"),
	notification_download_pause("暂停下载", "暫停下載", "pause download"),
	notification_download_cancel("取消下载", "取消下載", "cancel download"),
	notification_download_error("下载错误", "下載錯誤", "download error"),;

	private String simplifiedText;
	private String traditionalText;
	private String englishText;

	private LocalizedText(String simplifiedText, String traditionalText,
			String englishText) {
		this.simplifiedText = simplifiedText;
		this.traditionalText = traditionalText;
		this.englishText = englishText;
	}

	/**
	 * Linear scan over all constants, so "HOME_TITLE" matches home_title. A name with no match
	 * returns null, and so does a null name, because equalsIgnoreCase(null) is false.
	 */
	public static LocalizedText valueOfIgnoreCase(String name) {
		for (LocalizedText text : values()) {
			if (text.name().equalsIgnoreCase(name)) {
				return text;
			}
		}
		return null;
	}

	/**
	 * Chooses by language first, then country. zh_TW gives traditional text. Any other zh locale,
	 * such as zh_CN, zh_HK or zh with no country, gives simplified text. Every non-Chinese
	 * language, such as fr_FR, gives English.
	 */
	public final String getLocalizedText() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String country = locale.getCountry();
		if ("zh".equals(language)) {
			return "TW".equals(country) ? traditionalText : simplifiedText;
		}
		return englishText;
	}
}
