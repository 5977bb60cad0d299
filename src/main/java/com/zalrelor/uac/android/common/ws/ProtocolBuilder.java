package com.zalrelor.uac.android.common.ws;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds account requests. The XML account API (see RequestBuilder) takes one document per call:
 * <Request><Method>name</Method><DeviceId/><DeviceModel/> then one element per argument, values
 * XML-escaped. The JSON web APIs (CoolRequest2, MultiSessionManager) take their arguments through
 * getBuilder and append, with the device id and model in every URL.
 */
public class ProtocolBuilder {

	private String deviceId = null;
	private String deviceModel = null;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	/** host + "/" + path, with the device id and model as query parameters. */
	public Uri.Builder getBuilder(String host, String path) {
		Uri.Builder builder = Uri.parse(host).buildUpon().appendEncodedPath(path);
		if (deviceId != null) builder.appendQueryParameter("devid", deviceId);
		if (deviceModel != null) builder.appendQueryParameter("devmodel", deviceModel);
		return builder;
	}

	public void append(Uri.Builder builder, Bundle bundle) {
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value != null) builder.appendQueryParameter(key, String.valueOf(value));
		}
	}

	public void append(HTTPAgent.Builder builder, Bundle bundle) {
		for (String key : bundle.keySet()) {
			append(builder, key, bundle.get(key) == null ? null : String.valueOf(bundle.get(key)));
		}
	}

	/** A null value is left out. */
	public void append(HTTPAgent.Builder builder, String name, String value) {
		if (value != null) builder.append(name, value);
	}

	/** The request document: method, device, then name/value pairs (a null value is left out). */
	static String build(String method, String devId, String devModel, String... pairs) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Request>");
		element(xml, "Method", method);
		element(xml, "DeviceId", devId);
		element(xml, "DeviceModel", devModel);
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			element(xml, pairs[i], pairs[i + 1]);
		}
		return xml.append("</Request>").toString();
	}

	private static void element(StringBuilder xml, String name, String value) {
		if (value == null) return;
		String text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
	}

	public static String buildRequestAuthCodeRequest(String telNum, String appId, String devId, String devModel) {
		return build("requestAuthCode", devId, devModel, "TelNum", telNum, "AppID", appId);
	}

	public static String buildCheckUserBindedRequest(String userIdentity, String devId, String devModel) {
		return build("checkUserBinded", devId, devModel, "UserIdentity", userIdentity);
	}

	public static String buildValidateAuthCodeRequest(String telNum, String authCode, String devId, String devModel) {
		return build("validateAuthCode", devId, devModel, "TelNum", telNum, "AuthCode", authCode);
	}

	public static String buildBindPhoneNoValidateAuthCodeRequest(String userId, String token, String telNum, String authCode,
			String uamPwd, String devId, String devModel) {
		return build("bindPhoneNoValidateAuthCode", devId, devModel, "UserID", userId, "Session", token, "TelNum", telNum,
				"AuthCode", authCode, "Password", uamPwd);
	}

	public static String buildLoginRequest(String userName, String uamPwd, String releaseId, String devId, String devModel) {
		return build("login", devId, devModel, "UserName", userName, "Password", uamPwd, "AppID", releaseId);
	}

	public static String buildLoginThirdRequest(String token, String otherToken, String appId, String devId, String devModel) {
		return build("loginThird", devId, devModel, "ThirdUser", token, "ThirdToken", otherToken, "AppID", appId);
	}

	public static String buildRegisterRequest(String userName, String uamPwd, String releaseId, String devId, String devModel) {
		return build("register", devId, devModel, "UserName", userName, "Password", uamPwd, "AppID", releaseId);
	}

	public static String buildGetUserInfoRequest(String userIdentity, String devId, String devModel) {
		return build("getUserInfo", devId, devModel, "UserID", userIdentity);
	}

	public static String buildGetOpenIdRequest(String displayId, String devId, String devModel) {
		return build("getOpenId", devId, devModel, "DisplayID", displayId);
	}

	public static String buildGetAppInfoRequest(String appId, String devId, String devModel) {
		return build("getAppInfo", devId, devModel, "AppID", appId);
	}

	public static String buildRequestTokenDirectlyRequest(String serverToken, String displayId, String releaseId, String appKey,
			String imei, String devId, String devModel) {
		return build("requestTokenDirectly", devId, devModel, "Session", serverToken, "UserID", displayId, "AppID", releaseId,
				"AppKey", appKey, "Imei", imei);
	}

	public static String buildRequestTokenRequest(String serverToken, String displayId, String uamPwd, String otherToken,
			String releaseId, String devId, String devModel) {
		return build("requestToken", devId, devModel, "Session", serverToken, "UserID", displayId, "Password", uamPwd,
				"ThirdToken", otherToken, "AppID", releaseId);
	}

	public static String buildCheckAuthRequest(String userId, String token, String releaseId, String devId, String devModel) {
		return build("checkAuth", devId, devModel, "UserID", userId, "Session", token, "AppID", releaseId);
	}

	/** CoolOAuth2 passes appId, openId, accessToken. */
	public static String buildValidateTokenRequest(String appId, String openId, String accessToken, String devId, String devModel) {
		return build("validateToken", devId, devModel, "AppID", appId, "OpenID", openId, "AccessToken", accessToken);
	}

	/** CoolOAuth2 passes appId, appKey, refreshToken. */
	public static String buildRefreshTokenRequest(String appId, String appKey, String refreshToken, String devId, String devModel) {
		return build("refreshToken", devId, devModel, "AppID", appId, "AppKey", appKey, "RefreshToken", refreshToken);
	}

	public static String buildBindPhoneNoRequestAuthCodeRequest(String userId, String token, String telNum, String releaseId,
			String devId, String devModel) {
		return build("bindPhoneNoRequestAuthCode", devId, devModel, "UserID", userId, "Session", token, "TelNum", telNum,
				"AppID", releaseId);
	}

	public static String buildBindPhoneNoRequest(String userId, String token, String telNum, String authCode, String releaseId,
			String devId, String devModel) {
		return build("bindPhoneNo", devId, devModel, "UserID", userId, "Session", token, "TelNum", telNum, "AuthCode", authCode,
				"AppID", releaseId);
	}

	public static String buildBindEmailRequest(String userId, String token, String email, boolean isBindRelease,
			String releaseId, String devId, String devModel) {
		return build("bindEmail", devId, devModel, "UserID", userId, "Session", token, "Email", email, "Bind",
				isBindRelease ? "1" : "0", "AppID", releaseId);
	}

	/** LoginAgent.bindEmail: bind (check) or release the e-mail, confirmed by the password. */
	public static String buildBindEmailRequest(String appId, String userId, boolean bind, String email, String uamPwd,
			String devId, String devModel) {
		return build("bindEmail", devId, devModel, "UserID", userId, "Password", uamPwd, "Email", email, "Bind",
				bind ? "1" : "0", "AppID", appId);
	}

	public static String buildCheckEmailBindedRequest(String appId, String userId, String email, String devId, String devModel) {
		return build("checkEmailBinded", devId, devModel, "UserID", userId, "Email", email, "AppID", appId);
	}

	public static String buildBindThirdRequest(String userId, String token, String appId, String devId, String devModel) {
		return build("bindThird", devId, devModel, "UserID", userId, "ThirdID", token, "AppID", appId);
	}

	public static String buildLogoutRequest(String userId, String token, String devId, String devModel) {
		return build("logout", devId, devModel, "UserID", userId, "Session", token);
	}

	public static String buildChangeUserInfoRequest(String userId, String token, String lastSecurityCode, String devId,
			String devModel, int hasNewSecurity) {
		return build("changeUserInfo", devId, devModel, "UserID", userId, "Session", token, "Value", lastSecurityCode, "Type",
				String.valueOf(hasNewSecurity));
	}

	public static String buildChangePasswordRequest(String userId, String token, String oldPassword, String newPassword,
			String devId, String devModel) {
		return build("changePassword", devId, devModel, "UserID", userId, "Session", token, "OldPassword", oldPassword,
				"NewPassword", newPassword);
	}

	public static String buildModifyPhotoRequest(String userId, String token, String photoData, String devId, String devModel) {
		return build("modifyPhoto", devId, devModel, "UserID", userId, "Session", token, "PhotoID", photoData);
	}

	public static String buildLightRegisterRequest(String clientInfo, String devId, String devModel) {
		return build("registerLightly", devId, devModel, "AppID", clientInfo);
	}

	public static String buildFindPwdAuthCodeRequest(String account, String devId, String devModel) {
		return build("findPwdAuthCode", devId, devModel, "UserName", account);
	}

	public static String buildResetPwdRequest(String account, String token, String newUamPwd, String devId, String devModel) {
		return build("resetPassword", devId, devModel, "UserName", account, "AuthCode", token, "Password", newUamPwd);
	}

	public static String buildAccessTokenRequest(String appKey, String appSecret, String token, String grantType, String userId,
			String grantTypeValue, String devId, String devModel) {
		return build("accessToken", devId, devModel, "AppKey", appKey, "AppSecret", appSecret, "Session", token, "GrantType",
				grantType, "UserID", userId, "GrantValue", grantTypeValue);
	}

	/**
	 * A token for an internal app (int(appId) < 1020000), or, without appKey, an auth code.
	 * fileName names the calling app's cache folder (Base64).
	 */
	public static String buildGetTokenRequest(String userId, String session, String appId, String appKey, String scope,
			String fileName, String devId, String devModel) {
		return build("getToken", devId, devModel, "UserID", userId, "Session", session, "AppID", appId, "AppKey", appKey,
				"Scope", scope, "FileName", fileName);
	}

	/** A token for a third-party app. */
	public static String buildGetTokenThirdRequest(String userId, String session, String appId, String appKey, String scope,
			String fileName, String devId, String devModel) {
		return build("getTokenThird", devId, devModel, "UserID", userId, "Session", session, "AppID", appId, "AppKey", appKey,
				"Scope", scope, "FileName", fileName);
	}
}
