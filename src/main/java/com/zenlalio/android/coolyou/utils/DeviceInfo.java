package com.zenlalio.android.coolyou.utils;

/**
 * Phone facts sent with reports and sync requests; filled by CoolYouUtils.collectDeviceInfo.
 */
public class DeviceInfo {
	public String product;
	public String systemVersion;
	public String apkVersion;
	public String sn;
	public String deviceId;
	public String imsi;
	public String imsi2;
	public String imei;
	public String meid;
	public String zalreLorAccount;
	public int screenWidth;
	public int screenHeight;
}
