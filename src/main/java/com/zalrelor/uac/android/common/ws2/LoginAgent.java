/*
 * Wraps an account web service for an Android client. Most public operations log their arguments
 * and queue a Runnable on Executor. The Runnable builds a request from the shared RequestBuilder,
 * runs it, and turns the outcome into an integer rcode that goes to a listener callback from a
 * finally block on the executor thread. 0 means success, a server rcode is forwarded when isOK()
 * is false, and -1 remains when an exception is thrown; a few methods add their own codes.
 * Successful calls write login info, tokens, user info or file ids into Persistence, which other
 * methods here read back to re-login, check a password or spot a temporary account.
 * Boolean-returning operations return true as soon as the task is queued, so the result arrives
 * only through the listener.
 */
package com.zalrelor.uac.android.common.ws2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.storage.LoginInfo;
import com.zalrelor.uac.android.common.storage.Persistence;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import org.apache.commons.codec.binary.Base64;
import com.zalrelor.uac.android.common.util.DataEyeUtils;
import com.zalrelor.uac.android.common.util.EncryptUtils;
import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SystemUtils;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class LoginAgent {
	private static final String TAG = "LoginAgent";
	
	/**
	 * Store for login info, tokens, user info and file ids. createInstance fills it with
	 * SettingsPersistence.get(context) when null is passed, and loginAgain does the same lazily.
	 * Queued tasks read and write it from executor threads while callers may touch it from their
	 * own thread, so Persistence implementations must cope with that.
	 */
	Persistence persistence = null;
	/**
	 * Created once in the constructor with the device id and model set on it, and then shared by
	 * every queued task in this class; every request here is built from this one instance.
	 */
	com.zalrelor.uac.android.api.ws.RequestBuilder requestBuilder = null;
	/**
	 * Used for the cache-directory paths passed to token and auth-code requests, for broadcasts,
	 * and for the connectivity check; sendMessage does nothing while it is null, but
	 * isNetworkAvailable and the token paths call it directly and need it set.
	 */
	private Context context = null;
	
	/**
	 * Only read and written through isSSO() and setSSO(); no request in this class consults it, so
	 * changing it alters nothing here beyond what those two accessors return.
	 */
	boolean isSSO = false;
	
	private LoginAgent(Context context, Persistence persistence) {
		this.context = context;
		this.persistence = persistence;
		// The device id is looked up through the application context rather than the given one, so
		// an Activity context passed in does not change which id is used.
		String deviceId = SystemUtils.getDeviceId(context.getApplicationContext());
		String deviceModel = SystemUtils.getDeviceModel();
		
		requestBuilder = com.zalrelor.uac.android.api.ws.RequestBuilder.createInstance();
		requestBuilder.setDeviceId(deviceId);
		requestBuilder.setDeviceModel(deviceModel);
	}
	
	public static LoginAgent createInstance(Context context, Persistence persistence) {
		// A null persistence is replaced by the shared SettingsPersistence for this context before
		// the private constructor runs, so instances never start with a null store.
		if(persistence == null) persistence = SettingsPersistence.get(context);
		return new LoginAgent(context, persistence);
	}
	
	/**
	 * Encodes the whole path as Base64 over its UTF-8 bytes and trims the result. For example "ab"
	 * becomes "YWI=". If the encoding step throws, the error is logged and an empty string is
	 * returned, so callers always get a non-null value. Token and auth-code requests pass the
	 * app's cache directory plus "/" plus appId through this helper.
	 */
	final String getFileName(String filePath) {
		String result = "";
		try {
			result = new String(Base64.encodeBase64(filePath.getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException e) {
            LOG.e(TAG, "file name base64 error!" + e.getMessage());
		}
		return result.trim();
	}
	
	/**
	 * Queues a token request for app ids that isInternalApp accepts and always returns true. On
	 * success it stores the token under sessionId and appId before notifying the listener, so a
	 * listener that reads persistence sees the new token. On failure the listener gets the server
	 * rcode or -1 with a null token and 0 expiry.
	 */
	private boolean getTokenDirectly(final String uId, final String sessionId, final String appId, final String appKey, final String scope,
			final LoginAgent$OnTokenListener listener) {
		LOG.i(TAG, "[uid:"+uId+"][sessionId:"+sessionId+"][appId:"+appId+"][appKey:***][scope:"+scope+"] get token directly ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				String accessToken = null;
				long expiresTime = 0;
				try {
					// The last argument is the Base64 form of "<cacheDir>/<appId>", so a change to
					// either the cache directory or the appId changes the value sent.
					RequestBuilder.Requester requester = requestBuilder.buildGetTokenRequest(uId, sessionId, appId, appKey, scope, getFileName(context.getCacheDir().getAbsolutePath() + "/" + appId));
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[uid:"+uId+"][sessionId:"+sessionId+"][appId:"+appId+"][appKey:***][scope:"+scope+"] get token failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
						String token = requester.getString("token");
						long expires = requester.getLong("expires", 0);
						long now = System.currentTimeMillis();
						// The expiry is compared with System.currentTimeMillis(), so the server
						// value is treated as an absolute epoch time in milliseconds. A past time
						// becomes 0: expires 1000 with now 2000 gives 0, and expires 5000 with now
						// 2000 keeps 5000. The same value is stored as a string in Token and
						// returned as a long.
						long expirAt = expires < now ? 0 : expires;
						String expiresIn = "" + expirAt;
						String authtype = requester.getString("authtype");
						persistence.putToken(sessionId, appId, new Token(token, expiresIn, authtype));
						accessToken = token;
						expiresTime = expirAt;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[uid:"+uId+"][sessionId:"+sessionId+"][appId:"+appId+"][appKey:***][scope:"+scope+"] get token failed(Exception)", exception);
				} finally {
					// Called from finally, so it runs once whether the request succeeded, failed
					// or threw. The fourth argument is always "" and the sixth always null here.
					if(listener != null) listener.onToken(rcode, appId, uId, "", accessToken, null, expiresTime);
				}
			}
		});
		return true;
	}
	
	/**
	 * Same flow as getTokenDirectly, but it uses buildGetTokenThirdRequest; getToken picks this
	 * path for app ids at or above the internal bound, or for ids that are not numeric.
	 */
	private boolean getTokenThird(final String uId, final String sessionId, final String appId, final String appKey, final String scope,
			final LoginAgent$OnTokenListener listener) {
		LOG.i(TAG, "[uid:"+uId+"][sessionId:"+sessionId+"][appId:"+appId+"][appKey:***][scope:"+scope+"] get token third ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				String accessToken = null;
				long expiresTime = 0;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildGetTokenThirdRequest(uId, sessionId, appId, appKey, scope, getFileName(context.getCacheDir().getAbsolutePath() + "/" + appId));
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[uid:"+uId+"][sessionId:"+sessionId+"][appId:"+appId+"][appKey:***][scope:"+scope+"] get token third failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
						String token = requester.getString("token");
						long expires = requester.getLong("expires", 0);
						long now = System.currentTimeMillis();
						// Past expiries collapse to 0 exactly as in getTokenDirectly, so both
						// paths store tokens in the same form.
						long expirAt = expires < now ? 0 : expires;
						String expiresIn = "" + expirAt;
						String authtype = requester.getString("authtype");
						persistence.putToken(sessionId, appId, new Token(token, expiresIn, authtype));
						accessToken = token;
						expiresTime = expirAt;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[uid:"+uId+"][sessionId:"+sessionId+"][appId:"+appId+"][appKey:***][scope:"+scope+"] get token third failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onToken(rcode, appId, uId, "", accessToken, null, expiresTime);
				}
			}
		});
		return true;
	}
	
	/**
	 * Parses appId as an int and treats values below 1020000 as internal: "1019999" gives true,
	 * while "1020000" gives false. Null, non-numeric or out-of-int-range ids throw inside the try,
	 * and the empty catch turns that into false.
	 */
	private boolean isInternalApp(String appId) {
		try {
			if(Integer.parseInt(appId) < 1020000) return true;
		} catch(Exception exception) {
		}
		return false;
	}
	
	/**
	 * Returns true when no login info is stored at all, or when the stored user starts with "CT",
	 * which is the prefix registerLightly writes. It returns false for a stored user that is empty
	 * or has any other prefix, such as "TP_" from loginThird.
	 */
	final boolean isTemporaryAccount() {
		LoginInfo loginInfo = persistence.getLoginInfo();
		if(loginInfo != null) {
			String user = loginInfo.getUser();
			return !TextUtils.isEmpty(user) && user.startsWith("CT");
		}
		return true;
	}

	/**
	 * Reverse of old2New: it maps lower-case keys back to capitalised ones. Only keys present in
	 * the input are copied, and values are read with getString, so a non-string value under a
	 * known key comes across as null.
	 */
	private Bundle new2Old(Bundle newInfo) {
		Bundle info = new Bundle();
		if(newInfo.containsKey("nickname")) info.putString("NickName", newInfo.getString("nickname"));
		if(newInfo.containsKey("headIconUrl")) info.putString("IconUrl", newInfo.getString("headIconUrl"));
		if(newInfo.containsKey("name")) info.putString("Name", newInfo.getString("name"));
		if(newInfo.containsKey("phoneBinded")) info.putString("BindPhoneNum", newInfo.getString("phoneBinded"));
		if(newInfo.containsKey("emailBinded")) info.putString("BindEmail", newInfo.getString("emailBinded"));
		if(newInfo.containsKey("company")) info.putString("CompanyName", newInfo.getString("company"));
		if(newInfo.containsKey("sex")) info.putString("Sex", newInfo.getString("sex"));
		if(newInfo.containsKey("username")) info.putString("UserName", newInfo.getString("username"));
		if(newInfo.containsKey("birthday")) info.putString("BirthDay", newInfo.getString("birthday"));
		return info;
	}
	
	/**
	 * Renames the server's capitalised user-info keys, for example "NickName" to "nickname" and
	 * "IconUrl" to "headIconUrl". Only keys present in the input are copied and any other keys are
	 * dropped. An empty input gives an empty Bundle; a null input throws.
	 */
	final Bundle old2New(Bundle oldInfo) {
		Bundle info = new Bundle();
		if(oldInfo.containsKey("NickName")) info.putString("nickname", oldInfo.getString("NickName"));
		if(oldInfo.containsKey("IconUrl")) info.putString("headIconUrl", oldInfo.getString("IconUrl"));
		if(oldInfo.containsKey("Name")) info.putString("name", oldInfo.getString("Name"));
		if(oldInfo.containsKey("BindPhoneNum")) info.putString("phoneBinded", oldInfo.getString("BindPhoneNum"));
		if(oldInfo.containsKey("BindEmail")) info.putString("emailBinded", oldInfo.getString("BindEmail"));
		if(oldInfo.containsKey("CompanyName")) info.putString("company", oldInfo.getString("CompanyName"));
		if(oldInfo.containsKey("Sex")) info.putString("sex", oldInfo.getString("Sex"));
		if(oldInfo.containsKey("UserName")) info.putString("username", oldInfo.getString("UserName"));
		if(oldInfo.containsKey("BirthDay")) info.putString("birthday", oldInfo.getString("BirthDay"));
		return info;
	}
	
	/**
	 * Broadcasts a bare intent with only the action set; it does nothing when context is null.
	 */
	final void sendMessage(String action) {
		if(context != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Same as the single-argument form but copies extras into the intent first; extras must not be
	 * null when context is set.
	 */
	final void sendMessage(String action, Bundle extras) {
		if(context != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtras(extras);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Compares pwd with the stored password. If the stored value starts with "MD5:", pwd is hashed
	 * and prefixed before the equality check; otherwise the two are compared as given. It returns
	 * true when nothing is stored or the stored password is empty, so callers get "valid" for
	 * accounts with no saved password.
	 */
	final boolean validatePassword(String pwd) {
		LoginInfo loginInfo = persistence.getLoginInfo();
		if(loginInfo != null) {
			String loginPwd = loginInfo.getPwd();
			if(!TextUtils.isEmpty(loginPwd)) {
				// Example: stored "MD5:<hash>" matches only when EncryptUtils.getMD5String(pwd)
				// gives that same hash; register stores passwords in this form.
				if(loginPwd.startsWith("MD5:"))
					return loginPwd.equals("MD5:" + EncryptUtils.getMD5String(pwd));
				else
					return loginPwd.equals(pwd);
			}
		}
		return true;
	}
	
	/**
	 * 帐号绑定邮箱
	 * @param tappId 第三方应用ID
	 * @param uid account 帐号
	 * @param email 邮箱
	 * @param check 是否是已经存在的邮箱绑定
	 * @param pwd user pwd
	 * @param listener 邮箱绑定监听
	 * @return true - 操作提交成功，false - 操作没有提交成功
	 */
	public boolean bindEmail(final String tappId, final String uid, final String email, final boolean check, final String pwd, final LoginAgent$OnBindListener listener) {
		// The password is hashed on the caller's thread, and only the hash is captured by the
		// task.
		final String md5Pwd = EncryptUtils.getMD5String(pwd);
		LOG.i(TAG, "[tappId:"+tappId+"][uid:"+uid+"][email:"+email+"][pwd:***] bind phone no ...");
		
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					// The first request only checks whether the email is already bound; its
					// isexist value decides whether the bind request is sent at all.
					RequestBuilder.Requester requester = requestBuilder.buildCheckEmailBindedRequestAuthCodeRequest(tappId, uid, email);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[tappId:"+tappId+"][uid:"+uid+"][email:"+email+"][pwd:***] check binded failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
						return;
					}
					
					// With check set, the email must already exist, otherwise the code is 4089.
					// Without check, it must not exist, otherwise the code is 4090. A missing
					// isexist counts as 0, so with check it gives 4089 and without check it
					// passes.
					if(check && requester.getInt("isexist", 0) == 0) {
						rcode = 4089;
						return;
					} else if(!check && requester.getInt("isexist", 0) == 1) {
						rcode = 4090;
						return;
					}
					
					// Runs only after the existence check passes; requester is reused for the
					// second call, and its rcode is the one reported.
					requester = requestBuilder.buildBindEmailRequest(tappId, uid, check, email, md5Pwd);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[tappId:"+tappId+"][uid:"+uid+"][email:"+email+"][pwd:***] bind phone no failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						String usid = requester.getString("usid");
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[tappId:"+tappId+"][uid:"+uid+"][email:"+email+"][pwd:***] bind phone no failed(Exception)", exception);
				} finally {
					// The early returns above still pass through finally, so the listener receives
					// 4089, 4090 or the check's server rcode exactly once.
					if(listener != null) listener.onBind(rcode);
				}
			}
		});
		return true;
	}
	
	/**
	 * 帐号绑定手机
	 * @param tappId 第三方应用ID
	 * @param uid 帐号
	 * @param sid connid
	 * @param phoneNo 手机号码
	 * @param pwd 帐号密码
	 * @param listener 绑定监听
	 * @return true - 操作提交成功，false - 操作没有提交成功
	 */
	public boolean bindPhoneNo(final String tappId, final String uid, final String sid, final String phoneNo, final String pwd, final LoginAgent$OnBindListener listener) {
		// Hashed before queuing, as in bindEmail; the plain password is not sent.
		final String md5Pwd = EncryptUtils.getMD5String(pwd);
		LOG.i(TAG, "[tappId:"+tappId+"][uid:"+uid+"][phoneNo:"+phoneNo+"][pwd:***] bind phone no ...");
		
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					// A single request; rcode is 0 on isOK() and the server rcode otherwise. The
					// usid read on success does not reach the listener.
					RequestBuilder.Requester requester = requestBuilder.buildBindPhoneNoRequest(uid, sid, phoneNo, md5Pwd, tappId);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[tappId:"+tappId+"][uid:"+uid+"][sid:"+sid+"][phoneNo:"+phoneNo+"][pwd:***] bind phone no failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						String usid = requester.getString("usid");
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[tappId:"+tappId+"][uid:"+uid+"][sid:"+sid+"][phoneNo:"+phoneNo+"][pwd:***] bind phone no failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onBind(rcode);
				}
			}
		});
		return true;
	}
	
	/**
	 * 帐号绑定手机请求授权验证码
	 * @param tappId 第三方应用ID
	 * @param uid 帐号
	 * @param sid connid
	 * @param phoneNo 手机号码
	 * @param listener 绑定监听
	 * @return true - 操作提交成功，false - 操作没有提交成功
	 */
	public boolean bindPhoneNoRequestAuthCode(final String tappId, final String uid, final String sid, final String phoneNo, final LoginAgent$OnBindListener listener) {
		LOG.i(TAG, "[tappId:"+tappId+"][uid:"+uid+"][sid:"+sid+"][phoneNo:"+phoneNo+"] bind phone no ...");
		
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					// Only asks the server to send a code to phoneNo; no password is involved and
					// nothing is stored on success.
					RequestBuilder.Requester requester = requestBuilder.buildBindPhoneNoRequestAuthCodeRequest(uid, sid, phoneNo, tappId);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[tappId:"+tappId+"][uid:"+uid+"][sid:"+sid+"][phoneNo:"+phoneNo+"] bind phone no request authcode failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[tappId:"+tappId+"][uid:"+uid+"][sid:"+sid+"][phoneNo:"+phoneNo+"] bind phone no request authcode failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onBind(rcode);
				}
			}
		});
		return true;
	}
	
	/**
	 * 帐号绑定手机验证短信验证码
	 * @param tappId 第三方应用ID
	 * @param uid 帐号
	 * @param sid connid
	 * @param phoneNo 手机号码
	 * @param authCode 短信验证码
	 * @param listener 绑定监听
	 * @return true - 操作提交成功，false - 操作没有提交成功
	 */
	public boolean bindPhoneNoValidateAuthCode(final String tappId, final String uid, final String sid, final String phoneNo, final String authCode, final LoginAgent$OnBindListener listener) {
		LOG.i(TAG, "[tappId:"+tappId+"][uid:"+uid+"][sid:"+sid+"][phoneNo:"+phoneNo+"][authCode:"+authCode+"] bind phone no ...");
		
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					// Passes null as the last argument to the request builder, unlike the request
					// step, which passes tappId.
					RequestBuilder.Requester requester = requestBuilder.buildBindPhoneNoValidateAuthCodeRequest(uid, sid, phoneNo, authCode, null);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[tappId:"+tappId+"][uid:"+uid+"][sid:"+sid+"][phoneNo:"+phoneNo+"][authCode:"+authCode+"] bind phone no validate authcode failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[tappId:"+tappId+"][uid:"+uid+"][sid:"+sid+"][phoneNo:"+phoneNo+"][authCode:"+authCode+"] bind phone no validate authcode failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onBind(rcode);
				}
			}
		});
		return true;
	}
	
	/**
	 * Tqq绑定到已经存在的他方帐号下
	 * @param appId 第三方应用ID
	 * @param uid 帐号
	 * @param thirdId 唯一码
	 * @param listener 绑定监听
	 * @return true - 操作提交成功，false - 操作没有提交成功
	 */
	public boolean bindThird(final String appId, final String uid, final String thirdId, final LoginAgent$OnBindThirdListener listener) {
		LOG.i(TAG, "[appId:"+appId+"][uid:"+uid+"][thirdId:"+thirdId+"] bind third ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					// Argument order differs from the method's parameters: uid, thirdId and then
					// appId.
					RequestBuilder.Requester requester = requestBuilder.buildBindThirdRequest(uid, thirdId, appId);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[appId:"+appId+"][uid:"+uid+"][thirdId:"+thirdId+"] bind third failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[appId:"+appId+"][uid:"+uid+"][thirdId:"+thirdId+"] bind third failed(Exception)", exception);
				} finally {
					// On every outcome the listener gets thirdId back together with nulls and 0
					// for the other fields; only rcode tells success from failure.
					if(listener != null) listener.onBindThird(rcode, thirdId, null, null, null, 0);
				}
			}
		});
		return true;
	}
	
	/**
	 * 修改帐号密码
	 * @param tappId 第三方应用ID
	 * @param uid 帐号
	 * @param sid 登录sessionId
	 * @param oldPwd 当前密码
	 * @param newPwd 新密码
	 * @param listener 密码更改监听
	 * @return true - 操作提交成功，false - 操作没有提交成功
	 */
	public boolean changePassword(final String tappId, final String uid, final String sid, final String oldPwd, final String newPwd, final LoginAgent$OnChangeListener listener) {
		// Both passwords are hashed before queuing, and only the hashes go to the server.
		final String oldMd5Pwd = EncryptUtils.getMD5String(oldPwd);
		final String newMd5Pwd = EncryptUtils.getMD5String(newPwd);
		LOG.i(TAG, "[uId:"+uid+"][oldPwd:***][newPwd:***] get userInfo ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildChangePasswordRequest(uid, sid, oldMd5Pwd, newMd5Pwd);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[uId:"+uid+"][oldPwd:***][newPwd:***] get userInfo failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
						LoginInfo loginInfo = persistence.getLoginInfo();
						// The saved password is replaced only when login info exists and tappId is
						// not empty. It is stored as the plain newPwd, which validatePassword then
						// compares directly because the value has no "MD5:" prefix.
						if(loginInfo != null && !TextUtils.isEmpty(tappId)) {
							persistence.updatePwd(loginInfo.getUser(), newPwd);
						}
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[uId:"+uid+"][oldPwd:***][newPwd:***] get userInfo failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onChanged(rcode);
				}
			}
		});
		
		
		return true;
	}
	
	/**
	 * 修改帐号信息
	 * @param uid 帐号信息
	 * @param sid 登录SessionId
	 * @param info 用户信息
	 * @param key 修改的值
	 * @param type 修改类型
	 * @param listener 用户信息监听
	 * @return true - 操作提交成功，false - 操作没有提交成功
	 */
	public boolean changeUserInfo(final String uid, final String sid, final Bundle info, final String key, final int type, final LoginAgent$OnChangeListener listener) {
		LOG.i(TAG, "[uid:"+uid+"][sid:"+sid+"] change userInfo ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					// The server receives only key and type; the info Bundle is never sent.
					RequestBuilder.Requester requester = requestBuilder.buildChangeUserInfoRequest(uid, sid, key, type);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[uid:"+uid+"][sid:"+sid+"] change password failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						// The caller's info Bundle is saved for uid only after the server accepts
						// the change, so a failed change leaves the stored user info untouched.
						persistence.putUserInfo(uid, info);
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[uid:"+uid+"][sid:"+sid+"] change password failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onChanged(rcode);
				}
			}
		});
		return true;
	}
	
	/**
	 * 检测应用授权
	 * @param uid 用户ID
	 * @param appId 内部应用ID
	 * @param scope 授权信息(SPLIT)
	 * @param listener 授权信息监听
	 * @return 是否提交请求成功
	 */
	public boolean checkAppAuthed(final String uid, final String appId, final String scope, final LoginAgent$OnCheckAppAuthedListener listener) {
		LOG.i(TAG, "[uid:"+uid+"][appId:"+appId+"][scope:"+scope+"] check app authed ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				boolean authed = false;
				try {
					// Passes null as the second argument; scope appears only in the log lines of
					// this method.
					RequestBuilder.Requester requester = requestBuilder.buildCheckAuthRequest(uid, null, appId);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[uid:"+uid+"][appId:"+appId+"][scope:"+scope+"] check app authed failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						String authed_str = requester.getString("authed");
						// Case-insensitive match, so "TRUE" or "True" count as authed and any
						// other text counts as not authed. If authed_str is null, toLowerCase
						// throws, the catch logs it, and rcode stays -1.
						authed = "true".equals(authed_str.toLowerCase());
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[uid:"+uid+"][appId:"+appId+"][scope:"+scope+"] check app authed failed(Exception)", exception);
				} finally {
					// authed is sent as the string "true" or "false". It stays "false" on every
					// failure path because it is only set after a successful request.
					if(listener != null) listener.onCheckAppAuthed(rcode, uid, appId, String.valueOf(authed));
				}
			}
		});
		return true;
	}
	
	/**
	 * 检测帐号绑定
	 * @param account 帐号
	 * @param listener 帐号绑定监听
	 * @return 是否提交请求成功
	 */
	public boolean checkUserBinded(final String account, final LoginAgent$OnCheckUserBindedListener listener) {
		LOG.i(TAG, "[account:"+account+"] check user binded ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				String uid = null;
				String sid = null;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildCheckUserBindedRequest(account);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[account:"+account+"] check user binded failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						// Only the main uid field is read; the listener gets a boolean rather than
						// the id itself.
						uid = requester.getString("mainuid");
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[account:"+account+"] check user binded failed(Exception)", exception);
				} finally {
					// Reports bound only when mainuid came back non-empty; on failure uid is null,
					// so the flag is false together with the error rcode.
					if(listener != null) listener.onCheckUserBinded(rcode, !TextUtils.isEmpty(uid));
				}
			}
		});
		return true;
	}
	
	public boolean doModifyPhoto(final String fileId, final String uid, final String sid, final String str, final LoginAgent$OnModifyPhotoListener onModifyPhotoListener) {
        LOG.i(TAG, "[user:"+fileId+"][uid:"+uid+"][sid:"+sid+"][photoId:"+str+"] doModifyPhoto...");
        Executor.execute(new Runnable() {
            
            @Override
            public void run() {
                RequestBuilder.Requester requester;
                int rcode = -1;
                String data = null;
                try {
                    // The Base64 file name is computed here, but the request below is built only
                    // from uid, sid and str.
                    String fileName = getFileName(context.getCacheDir().getAbsolutePath() + "/" + fileId);
                    requester = requestBuilder.buildModifyPhotoRequest(uid, sid, str);
                    requester.execute();
                    if (!requester.isOK()) {
                        LOG.e(TAG, "[user:" + fileId + "][uid:" + uid + "][sid:" + sid + "][photoId:" + str
                                    + "] doModifyPhoto failed (" + requester.getRcode() + ")");
                        rcode = requester.getRcode();
                        return;
                    }
                    String rStr = requester.getString("resultcode");
                    // Only a resultcode of exactly "1" counts as success, and it is then turned
                    // into 0. Anything else, including a missing value, ends as -1 even though the
                    // request itself was OK.
                    rcode = "1".equals(rStr)?1:-1;
                    if(rcode == 1){
                    	rcode = 0;
                    	data = requester.getString("data");
                    	 // The returned data is stored against the photo id str, and the listener
                    	 // receives the same data. It stays null on every failure.
                    	 persistence.putFileIds(str, data);
                    }
                } catch (Exception exception) {
                    LOG.e(TAG, "[user:" + fileId + "][uid:" + uid + "][sid:" + sid + "][photoId:" + str
                            + "] doModifyPhoto failed (Exception)" + exception);
                } finally {
                    if(onModifyPhotoListener != null) {
                        onModifyPhotoListener.onModifyPhoto(rcode, data);
                    }
                }
            }
        });
        return true;
    }
	
	
	/**
	 * 获取应用信息
	 * @param appId 应用ID
	 * @param listener 应用信息监听
	 * @return true - 操作提交成功，false - 操作没有提交成功
	 */
	public boolean getAppInfo(final String appId, final LoginAgent$OnAppInfoListener listener) {
		LOG.i(TAG, "[appId:"+appId+"] get appInfo ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				Token token = null;
				AppInfo appInfo = null;
				try {
					// A single request returns both the app token and the display fields read
					// below.
					RequestBuilder.Requester requester = requestBuilder.buildGetAppInfoRequest(appId);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[appId:"+appId+"] get app token failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						String _token = requester.getString("token");
						// Unlike the token methods, expires is read as a raw string and passed to
						// Token without clamping past times to 0.
						String expiresIn = requester.getString("expires");
						String authtype = requester.getString("authtype");
						token = new Token(_token, expiresIn, authtype);
						// An empty authtype or one equal to Token.EXPIRED only logs; appInfo stays
						// null in that case.
						if(TextUtils.isEmpty(token.getAuthtype()) || Token.EXPIRED.equals(token.getAuthtype())) {
							LOG.e(TAG, "[appId:"+appId+"] app token is invalid(authtype = "+token.getAuthtype()+", token.isExpired = "+token.isExpired()+")");
						} else {
							appInfo = new AppInfo(requester.getString("logo_url"), requester.getString("icon_url"), requester.getString("icon_name"));
						}
						// rcode is 0 whenever the request succeeded, even when the token was
						// rejected above, so the listener must treat a null bundle with rcode 0 as
						// "no usable app info".
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[appId:"+appId+"] get app token failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onAppInfo(rcode, appId, appInfo == null ? null : appInfo.toBundle());
				}
			}
		});
		return true;
	}
	
	/**
	 * 获取授权码(完全是走的用户身份)
	 * @param uid 帐号
	 * @param sessionId 登录sessionId
	 * @param appId 应用ID
	 * @param scope 授权安全信息
	 * @param listener 授权码监听
	 * @return true - 操作提交成功，false - 操作没有提交成功
	 */
	public boolean getAuthCode(final String uid, final String sessionId, final String appId, final String scope, final LoginAgent$OnAuthCodeListener listener) {
		LOG.i(TAG, "[uid:"+uid+"][sessionId:"+sessionId+"][appId:"+appId+"][scope:"+scope+"] get auth code ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				String authCode = null;
				try {
					// Uses the token request with a null app key and reads the authcode field
					// instead of token; nothing is saved to persistence.
					RequestBuilder.Requester requester = requestBuilder.buildGetTokenRequest(uid, sessionId, appId, null, scope, getFileName(context.getCacheDir().getAbsolutePath() + "/" + appId));
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[uid:"+uid+"][sessionId:"+sessionId+"][appId:"+appId+"][scope:"+scope+"] get auth code failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
						authCode = requester.getString("authcode");
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[uid:"+uid+"][sessionId:"+sessionId+"][appId:"+appId+"][scope:"+scope+"] get auth code failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onAuthCode(rcode, authCode);
				}
			}
		});
		return true;
	}
	
	public boolean getLogo(final String logoUrl, final LoginAgent$OnLogoListener listener) {
		LOG.i(TAG, "[logoUrl:"+logoUrl+"] get logo ...");
		Executor.execute(new Runnable() {
			
			@Override
			public void run() {
				InputStream is = null;
				// getRawStream may throw before is is set; closeQuietly in finally accepts the
				// null stream in that case.
				try {
					is = HTTP.getRawStream(logoUrl);
					byte[] data = IOUtils.toByteArray(is);
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					// Success passes the raw downloaded bytes with code 0. The decoded bitmap is
					// not what the listener receives.
					if(listener != null) listener.onLogo(0, data);
				} catch (Exception e) {
					LOG.e(TAG, "Failed to download " + logoUrl + ", error: " + e);
					// Any failure, including download or decode errors, reports code 1 with null
					// data. This differs from the -1 default used by the other methods.
					if(listener != null) listener.onLogo(1, null);
				} finally {
					IOUtils.closeQuietly(is);
				}
			}
		});
		return true;
	}
	
	/**
	 * 获取令牌
	 * @param uId 帐号
	 * @param sessionId 登录sessionId
	 * @param appId 应用ID
	 * @param appKey 应用KEY
	 * @param scope 授权安全信息
	 * @param listener token监听
	 * @return true - 操作提交成功，false - 操作没有提交成功
	 */
	public boolean getToken(final String uId, final String sessionId, final String appId, final String appKey, final String scope, final LoginAgent$OnTokenListener listener) {
		// Picks the path by app id alone: ids that isInternalApp accepts use the direct token
		// request and all others use the third-party one. Both queue work and return true.
		if(isInternalApp(appId))
			return getTokenDirectly(uId, sessionId, appId, appKey, scope, listener);
		else
			return getTokenThird(uId, sessionId, appId, appKey, scope, listener);
	}
	
	/**
	 * 获取帐号信息
	 * @param uid 帐号
	 * @param listener 帐号信息监听
	 * @return true - 操作提交成功，false - 操作没有提交成功
	 */
	public boolean getUserInfo(final String uid, final LoginAgent$OnUserInfoListener listener) {
		LOG.i(TAG, "[uid:"+uid+"] get userInfo ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				Bundle userinfo = null;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildGetUserInfoRequest(uid);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[uid:"+uid+"] get user info failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						// The server's bundle is renamed by old2New before it is both saved for
						// uid and handed to the listener, so both see lower-case keys.
						persistence.putUserInfo(uid, userinfo = old2New(requester.getBundle()));
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[uid:"+uid+"] get user info failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onUserInfo(rcode, uid, userinfo);
				}
			}
		});
		return true;
	}
	
	/**
	 * 网络是否可用
	 * @return 网络可用返回true,否则返回false
	 */
	public boolean isNetworkAvailable() {
		// Reads the active network through ConnectivityManager on the caller's thread; a null
		// manager or no active network gives false.
		ConnectivityManager conn = (ConnectivityManager) context.
				getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			NetworkInfo networkInfo = conn.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable())  return true;
		}
		return false;
	}
	
	public boolean isSSO() {
		return isSSO;
	}

	/**
	 * 帐号登录
	 * @param user 用户帐号
	 * @param pwd 帐号密码
	 * @param appId 应用ID(用以获取sessionId)
	 * @param listener 登录请求反馈监听
	 */
	public boolean login(final String user, final String pwd, final String appId, final LoginAgent$OnLoginListener listener) {
		// The hash is what goes to the server, while the plain pwd is what gets saved below.
		final String md5Pwd = EncryptUtils.getMD5String(pwd);
		LOG.i(TAG, "[user:"+user+"][pwd:***][appId:"+appId+"] login ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
              	int rcode = -1;
              	String uid = null;
              	String sessionId = null;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildLoginRequest(user, md5Pwd, appId);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[user:"+user+"][pwd:***][appId:"+appId+"] login failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						uid = requester.getString("UserID");
						sessionId = requester.getString("Session");
						DataEyeUtils.report1Param("com.dataeye.DCAccount", "login", String.class, uid);
						// Stores the password as typed, without the "MD5:" prefix;
						// validatePassword and loginAgain handle that form by hashing it when
						// needed.
						persistence.putLoginInfo(new LoginInfo(user, pwd, uid, sessionId));
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[user:"+user+"][pwd:***][appId:"+appId+"] login failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onLogin(rcode, uid, sessionId);
				}
			}
		});
		return true;
	}
	
	/**
	 * 用已保存的帐号信息重新登录
	 * @param context 上下文
	 * @param appId 应用ID
	 * @param listener 登录监听
	 */
	public void loginAgain(final Context context, final String appId, final LoginAgent$OnLoginListener listener) {
		// Fills persistence lazily from the given context, which may differ from the one the
		// instance was created with.
		if(persistence == null) persistence = SettingsPersistence.get(context);
		LoginInfo loginInfo = persistence.getLoginInfo();
		final String newAppId = TextUtils.isEmpty(appId) ? "" : appId;
		// With no saved login the listener is told -1 at once on the calling thread, and nothing
		// is queued.
		if(loginInfo == null && listener != null) listener.onLogin(-1, null, null);
		if(loginInfo != null ) {
			final String savedPwd = loginInfo.getPwd();
			String Pwd = savedPwd;
			// A stored "MD5:abc" is sent as "abc", while a stored plain password is hashed first.
			// A null password stays null and is passed on as is.
			if(Pwd != null) Pwd = Pwd.startsWith("MD5:") ? Pwd.substring(4) : EncryptUtils.getMD5String(Pwd);
			final String pwd = Pwd;
			final String user = loginInfo.getUser();
			LOG.i(TAG, "[user:"+user+"][pwd:***][appId:"+newAppId+"] loginAgain ...");
			Executor.execute(new Runnable() {
				@Override
				public void run() {
					int rcode = -1;
					String uid = null;
					String sessionId = null;
					try {
						// The login uses the derived hash, but the login info stored afterwards
						// keeps savedPwd unchanged, so the saved prefix form is preserved.
						RequestBuilder.Requester requester = requestBuilder.buildLoginRequest(user, pwd, newAppId);
						requester.execute();
						if(!requester.isOK()) {
							LOG.e(TAG, "[user:"+user+"][pwd:***][appId:"+newAppId+"] login failed("+requester.getRcode()+")");
							rcode = requester.getRcode();
						} else {
							uid = requester.getString("UserID");
							sessionId = requester.getString("Session");
							DataEyeUtils.report1Param("com.dataeye.DCAccount", "login", String.class, uid);
							// 5004: the login info could not be stored
							rcode = persistence.putLoginInfo(new LoginInfo(user, savedPwd, uid, sessionId)) ? 0 : 5004;
						}
					} catch(Exception exception) {
						LOG.e(TAG, "[user:"+user+"][pwd:***][appId:"+newAppId+"] login failed(Exception)", exception);
					} finally {
						if(listener != null) listener.onLogin(rcode, uid, sessionId);
					}
				}
			});
		}	
	}
	
	/**
	 * 第三方登录
	 * @param appId 应用ID
	 * @param user 用户帐号
	 * @param password 密码
	 * @param listener 第三方登录监听
	 * @return true - 操作提交成功，false - 操作没有提交成功
	 */
	public boolean loginThird(final String appId, final String user, final String password, final LoginAgent$OnLoginThirdListener listener) {
		LOG.i(TAG, "[appId:"+appId+"][user:"+user+"][password:***] login third ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				String uid = null;
				String sessionId = null;
				try {
					// The password is sent exactly as received, without the MD5 step that login
					// and register apply.
					RequestBuilder.Requester requester = requestBuilder.buildLoginThirdRequest(user, password, appId);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[appId:"+appId+"][user:"+user+"][password:***] login third failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						uid = requester.getString("UserID");
						sessionId = requester.getString("Session");
						DataEyeUtils.report1Param("com.dataeye.DCAccount", "login", String.class, uid);
						// The saved user is prefixed with "TP_" and no password is stored, so
						// validatePassword returns true for such an account.
						persistence.putLoginInfo(new LoginInfo("TP_" + user, uid, sessionId));
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[appId:"+appId+"][user:"+user+"][password:***] login third failed(Exception)", exception);
				} finally {
					// The listener gets the raw user without the prefix; the last argument is
					// always null.
					if(listener != null) listener.onLoginThird(rcode, uid, user, sessionId, null);
				}
			}
		});
		return true;
	}
	
	/**
	 * 注销
	 * @param uid 用户ID
	 * @param sessionId 登录sesscionId
	 * @return true - 操作提交成功，false - 操作没有提交成功
	 */
	public boolean logout(final String uid, final String sessionId, final String appId, final LoginAgent$OnLogoutListener listener) {
		LOG.i(TAG, "[uid:"+uid+"][sessionId:"+sessionId+"] logout ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					// Only the server session is ended; nothing in persistence is cleared or
					// changed here.
					RequestBuilder.Requester requester = requestBuilder.buildLogoutRequest(uid, sessionId);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[uid:"+uid+"][sessionId:"+sessionId+"] logout failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[uid:"+uid+"][sessionId:"+sessionId+"] logout failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onLogout(rcode, uid);
				}
			}
		});
		return true;
	}
	
	/**
	 * 帐号注册
	 * @param tappId 第三方应ID
	 * @param user 用户帐号
	 * @param pwd 帐号密码
	 * @param tauthCode 验证码
	 * @param listener 注册反馈监听
	 */
	public boolean register(final String tappId, final String user, final String pwd, final String tauthCode, final LoginAgent$OnRegisterListener listener) {
		// Hashed before queuing; the same hash is sent and then saved with the "MD5:" prefix.
		final String md5Pwd = EncryptUtils.getMD5String(pwd);
		LOG.i(TAG, "[tappId:"+tappId+"][user:"+user+"][pwd:***][tauthCode:"+tauthCode+"] register ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				String uid = null;
				String sessionId = null;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildRegisterRequest(user, md5Pwd, tappId);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[tappId:"+tappId+"][user:"+user+"][pwd:***] register failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						uid = requester.getString("UserID");
						sessionId = requester.getString("Session");
						DataEyeUtils.report1Param("com.dataeye.DCAccount", "login", String.class, uid);
						// Saves "MD5:" plus the hash, the form that validatePassword and
						// loginAgain recognise by prefix.
						persistence.putLoginInfo(new LoginInfo(user, "MD5:" + md5Pwd, uid, sessionId));
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[tappId:"+tappId+"][user:"+user+"][pwd:***] register failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onRegister(rcode, uid, sessionId);
				}
			}
		});
		return true;
	}
	
	/**
	 * 轻量注册
	 * @param appId 应用ID
	 * @param listener 注册反馈监听
	 */
	public boolean registerLightly(final String appId, final LoginAgent$OnRegisterListener listener) {
		LOG.i(TAG, "[appId:"+appId+"] register lightly ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				String uid = null;
				String sessionId = null;
				try {
					// Registers with only appId; no user name or password is supplied by the
					// caller.
					RequestBuilder.Requester requester = requestBuilder.buildLightRegisterRequest(appId);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[appId:"+appId+"] register lightly failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						uid = requester.getString("UserID");
						sessionId = requester.getString("Session");
						DataEyeUtils.report1Param("com.dataeye.DCAccount", "login", String.class, uid);
						// The stored user is "CT" plus the current milliseconds, for example
						// "CT1700000000000"; isTemporaryAccount relies on that prefix.
						persistence.putLoginInfo(new LoginInfo("CT" + System.currentTimeMillis(), uid, sessionId));
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[appId:"+appId+"] register lightly failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onRegister(rcode, uid, sessionId);
				}
			}
		});
		return true;
	}
	
	/**
	 * 帐号注册请求授权验证码
	 * @param username 用户帐号
	 * @param tappId 第三方应用ID
	 * @param listener 注册反馈监听
	 */
	public boolean requestAuthCode(final String username, final String tappId, final LoginAgent$OnRequestAuthCodeListener listener) {
		LOG.i(TAG, "[username:"+username+"] request authCode ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
              	int rcode = -1;
				try {
					// Success only means the server accepted the request; nothing is stored.
					RequestBuilder.Requester requester = requestBuilder.buildRequestAuthCodeRequest(username, tappId);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[username:"+username+"] request authCode failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[username:"+username+"] request authCode failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onRequestAuthCode(rcode);
				}
			}
		});
		return true;
	}
	
	/**
	 * 找回密码请求授权验证码
	 * @param username 用户帐号
	 * @param listener 注册反馈监听
	 */
	public boolean requestFindPwdAuthCode(final String username, final LoginAgent$OnRequestAuthCodeListener listener) {
		LOG.i(TAG, "[username:"+username+"] request findpwd authCode ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
              	int rcode = -1;
				try {
					// Same flow as requestAuthCode, with the user name as the only request input.
					RequestBuilder.Requester requester = requestBuilder.buildFindPwdAuthCodeRequest(username);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[username:"+username+"] request findpwd authCode failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[username:"+username+"] request findpwd authCode failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onRequestAuthCode(rcode);
				}
			}
		});
		return true;
	}
	
	/**
	 * 帐号注册验证短信验证码
	 * @param username 用户帐号
	 * @param authCode 短信验证码
	 * @param listener 注册反馈监听
	 */
	public boolean validateAuthCode(final String username, final String authCode, final LoginAgent$OnValidateAuthCodeListener listener) {
		LOG.i(TAG, "[username:"+username+"][tauthCode:"+authCode+"] validate auth code ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
              	int rcode = -1;
				try {
					// Result is only an rcode; no session or login info is produced or saved.
					RequestBuilder.Requester requester = requestBuilder.buildValidateAuthCodeRequest(username, authCode);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[username:"+username+"][tauthCode:"+authCode+"] validate auth code failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[username:"+username+"][tauthCode:"+authCode+"] validate auth code failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onValidateAuthCode(rcode);
				}
			}
		});
		return true;
	}
	
	public boolean resetPassword(final String user, final String pwd, final String tauthCode, final LoginAgent$OnResetPwdListener listener) {
		final String md5Pwd = EncryptUtils.getMD5String(pwd);
		LOG.i(TAG, "[user:"+user+"][pwd:***][tauthCode:"+tauthCode+"] reset pwd ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
              	int rcode = -1;
              	String uid = null;
              	String sessionId = null;
				try {
					// Argument order is user, code and then the hashed new password.
					RequestBuilder.Requester requester = requestBuilder.buildResetPwdRequest(user, tauthCode, md5Pwd);
					requester.execute();
					if(!requester.isOK()) {
						LOG.e(TAG, "[user:"+user+"][pwd:***][tauthCode:"+tauthCode+"] reset pwd failed("+requester.getRcode()+")");
						rcode = requester.getRcode();
					} else {
						uid = requester.getString("UserID");
						sessionId = requester.getString("Session");
						DataEyeUtils.report1Param("com.dataeye.DCAccount", "login", String.class, uid);
						// After a reset the returned session is saved with the new password in
						// plain form, replacing any earlier login info.
						persistence.putLoginInfo(new LoginInfo(user, pwd, uid, sessionId));
						rcode = 0;
					}
				} catch(Exception exception) {
					LOG.e(TAG, "[user:"+user+"][pwd:***][tauthCode:"+tauthCode+"] reset pwd failed(Exception)", exception);
				} finally {
					if(listener != null) listener.onResetPwd(rcode);
				}
			}
		});
		return true;
	}
	
	public void setSSO(boolean isSSO) {
		this.isSSO = isSSO;
	}
	
	public boolean uploadPhoto(final String uid, final String sid, final String fileName, final HTTPTransporter.OnRequestListener listener) {
		// sid is URL-encoded with Uri.encode, while uid is appended as given.
		final String url = "https://file.example/rest/2.0/upload/headimg?method=upload&access_token=" + Uri.encode(sid)
				+ "&uid=" + uid + "&channel=uac";
		final String prefix = "[uid:"+uid+"] [sid:"+sid+"] [filePath:"+fileName+"]";
		LOG.i(TAG, prefix + " upload photo ...");
		Executor.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The listener is handed to HTTP.posts. The catch below only logs, so if posts
					// throws, this method never calls the listener itself.
					HTTP.posts("file", fileName, uid, sid, url, listener);
				} catch(Exception exception) {
					LOG.e(TAG, prefix + " upload photo failed(Exception)", exception);
				}
			}
		});
		
		return true;
	}
}
