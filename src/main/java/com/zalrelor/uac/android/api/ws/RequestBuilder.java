/*
 * Builds request strings for the user-management web service and sends them over HTTP. A
 * RequestBuilder holds a device id and model. Each build method passes those two values, along
 * with its own arguments, to ProtocolBuilder and wraps the resulting string in a Requester. The
 * caller then runs one of the Requester's execute methods. Most variants gzip and Base64-encode
 * the body, post it, and store the result code and decoded reply. The getters are meant for use
 * after execute: getRcode, isOK, getString and getBundle all read values out of the stored reply
 * text by tag name.
 */
package com.zalrelor.uac.android.api.ws;

import org.apache.commons.codec.binary.Base64;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.ZipUtils;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;
import com.zalrelor.uac.android.common.ws.ProtocolBuilder;
import com.zalrelor.uac.android.common.ws.HTTPTransporter.OnRequestListener;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestBuilder {
	private static final String TAG = "RequestBuilder";
	
	/**
	 * Both device fields start null and are passed as they are into every request built
	 * afterwards. The setters must be called before a build method for the values to appear in
	 * that request.
	 */
	private String deviceId = null;
	private String deviceModel = null;
	
	/**
	 * Returns a new builder on each call, so device settings made on one instance are not seen by
	 * another.
	 */
	public static RequestBuilder createInstance() {
		return new RequestBuilder();
	}
	
	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	/**
	 * 
	 * @param deviceId 要设置的 deviceId
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * 
	 * @param deviceModel 要设置的 deviceModel
	 */
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	
	/**
	 * Each build method follows the same pattern. Its arguments plus the current device fields go
	 * to the matching ProtocolBuilder method, and the returned string becomes the body of a new
	 * Requester. Nothing is sent until execute is called on that Requester.
	 */
	public Requester buildRequestAuthCodeRequest(String telNum, String appId) {
		String requestString = ProtocolBuilder.buildRequestAuthCodeRequest(telNum, appId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildCheckUserBindedRequest(String userIdentity) {
		String requestString = ProtocolBuilder.buildCheckUserBindedRequest(userIdentity, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildValidateAuthCodeRequest(String telNum, String authCode) {
		String requestString = ProtocolBuilder.buildValidateAuthCodeRequest(telNum, authCode, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildBindPhoneNoValidateAuthCodeRequest(String userId, String token, String telNum, String authCode, String uamPwd) {
		String requestString = ProtocolBuilder.buildBindPhoneNoValidateAuthCodeRequest(userId, token, telNum, authCode, uamPwd, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildLoginRequest(String userName, String uamPwd, String releaseId) {
		String requestString = ProtocolBuilder.buildLoginRequest(userName, uamPwd, releaseId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildLoginThirdRequest(String token, String otherToken, String appId) {
		String requestString = ProtocolBuilder.buildLoginThirdRequest(token, otherToken, appId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildRegisterRequest(String userName, String uamPwd, String releaseId) {
		String requestString = ProtocolBuilder.buildRegisterRequest(userName, uamPwd, releaseId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildGetUserInfoRequest(String userIdentity) {
		String requestString = ProtocolBuilder.buildGetUserInfoRequest(userIdentity, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	public Requester buildGetOpenIdRequest(String displayId) {
		String requestString = ProtocolBuilder.buildGetOpenIdRequest(displayId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	public Requester buildGetAppInfoRequest(String appId) {
		String requestString = ProtocolBuilder.buildGetAppInfoRequest(appId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	public Requester buildRequestTokenDirectlyRequest(String serverToken, String displayId, String releaseId, String appKey, String imei) {
		String requestString = ProtocolBuilder.buildRequestTokenDirectlyRequest(serverToken, displayId, releaseId, appKey, imei, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	public Requester buildRequestTokenRequest(String serverToken, String displayId, String uamPwd, String otherToken, String releaseId) {
		String requestString = ProtocolBuilder.buildRequestTokenRequest(serverToken, displayId, uamPwd, otherToken, releaseId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildCheckAuthRequest(String userId, String token, String releaseId) {
		String requestString = ProtocolBuilder.buildCheckAuthRequest(userId, token, releaseId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	public Requester buildValidateTokenRequest(String userId, String token, String releaseId) {
		String requestString = ProtocolBuilder.buildValidateTokenRequest(userId, token, releaseId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	public Requester buildRefreshTokenRequest(String userId, String token, String releaseId) {
		String requestString = ProtocolBuilder.buildRefreshTokenRequest(userId, token, releaseId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildBindPhoneNoRequestAuthCodeRequest(String userId, String token, String telNum,  String releaseId) {
		String requestString = ProtocolBuilder.buildBindPhoneNoRequestAuthCodeRequest(userId, token, telNum, releaseId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildBindPhoneNoRequest(String userId, String token, String telNum,  String authCode, String releaseId) {
		String requestString = ProtocolBuilder.buildBindPhoneNoRequest(userId, token, telNum, authCode, releaseId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildBindEmailRequest(String userId, String token, String email, boolean isBindRelease, String releaseId) {
		String requestString = ProtocolBuilder.buildBindEmailRequest(userId, token, email, isBindRelease, releaseId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	public Requester buildBindThirdRequest(String userId, String token, String appId) {
		String requestString = ProtocolBuilder.buildBindThirdRequest(userId, token, appId, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	public Requester buildLogoutRequest(String userId, String token) {
		String requestString = ProtocolBuilder.buildLogoutRequest(userId, token, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	/**
	 * Here the extra int argument is passed after the device fields, unlike the other build
	 * methods, where the device fields come last.
	 */
	public Requester buildChangeUserInfoRequest(String userId, String token, String lastSecurityCode, int hasNewSecurity) {
		String requestString = ProtocolBuilder.buildChangeUserInfoRequest(userId, token, lastSecurityCode, this.deviceId, this.deviceModel, hasNewSecurity);
		return new Requester(requestString);
	}
	public Requester buildChangePasswordRequest(String userId, String token, String oldPassword, String newPassword) {
		String requestString = ProtocolBuilder.buildChangePasswordRequest(userId, token, oldPassword, newPassword, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildModifyPhotoRequest(String userId, String token, String photoData) {
		String requestString = ProtocolBuilder.buildModifyPhotoRequest(userId, token, photoData, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildLightRegisterRequest(String clientInfo) {
		String requestString = ProtocolBuilder.buildLightRegisterRequest(clientInfo, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildFindPwdAuthCodeRequest(String account) {
		String requestString = ProtocolBuilder.buildFindPwdAuthCodeRequest(account, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildResetPwdRequest(String account, String token, String newUamPwd) {
		String requestString = ProtocolBuilder.buildResetPwdRequest(account, token, newUamPwd, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	public Requester buildAccessTokenRequest(String appKey, String appSecret, String token, String grantType, String userId, String grantTypeValue) {
		String requestString = ProtocolBuilder.buildAccessTokenRequest(appKey, appSecret, token, grantType, userId, grantTypeValue, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildGetTokenRequest(String userId, String session, String appId, String appKey, String scope, String fileName) {
		String requestString = ProtocolBuilder.buildGetTokenRequest(userId, session, appId, appKey, scope, fileName, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	public Requester buildGetTokenThirdRequest(String userId, String session, String appId, String appKey, String scope, String fileName) {
		String requestString = ProtocolBuilder.buildGetTokenThirdRequest(userId, session, appId, appKey, scope, fileName, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	/**
	 * Delegates to ProtocolBuilder.buildCheckEmailBindedRequest, whose name differs from this
	 * method's.
	 */
	public Requester buildCheckEmailBindedRequestAuthCodeRequest(String appId, String userId, String email) {
		String requestString = ProtocolBuilder.buildCheckEmailBindedRequest(appId, userId, email, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	/**
	 * This overload differs from the earlier buildBindEmailRequest: it takes an appId and a
	 * password and puts the boolean before the email. The device fields still go last.
	 */
	public Requester buildBindEmailRequest(String appId, String userId, boolean bind, String email, String uamPwd) {
		String requestString = ProtocolBuilder.buildBindEmailRequest(appId, userId, bind, email, uamPwd, this.deviceId, this.deviceModel);
		return new Requester(requestString);
	}
	
	/**
	 * Holds one request body and, after execute, the transport code and reply text. A fresh
	 * instance has rcode 0 and a null response, so getRcode returns -1 before execute has produced
	 * a reply.
	 */
	public static class Requester {
		private String request = null;
		int rcode = 0;
		String response = null;
		
		public Requester(String request) {
			this.request = request;
		}
		
		/**
		 * Reverses zipEncode by Base64-decoding, gunzipping and reading the bytes as UTF-8. Any
		 * failure is logged and returns null. A transport code of 0 with an undecodable body
		 * therefore leaves response null, and getRcode reports -1.
		 */
		final String decodeUnzip(byte[] value) {
			try {
				byte[] decodeByte = Base64.decodeBase64(value);// 先使用base64解码
				byte[] ungzValue = ZipUtils.ungz(decodeByte);// 使用gz解压
				return new String(ungzValue, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				LOG.e(TAG, "[value:" + value + "] decode and ungzip failed(UnsupportedEncodingException)", e);
			} catch (Exception e) {
				LOG.e(TAG, "[value:" + value + "] decode and ungzip failed(Exception)", e);
			}
			return null;
		}
		
		/**
		 * Converts the string to UTF-8 bytes, gzips them, then Base64-encodes the result. It
		 * returns null on any failure, including a null request string, which throws inside the
		 * try. execute turns that null into code 3004 without sending anything.
		 */
		private byte[] zipEncode(String value) {
			try {
				byte[] gzValue = ZipUtils.gz(value.getBytes("UTF-8"));
				return Base64.encodeBase64(gzValue);
			} catch (UnsupportedEncodingException e) {
				LOG.e(TAG, "gzip and encode failed(UnsupportedEncodingException)", e);
			} catch (Exception e) {
				LOG.e(TAG, "gzip and encode failed(Exception)", e);
			}
			return null;
		}
		
		/**
		 * The three request headers are the same in all execute variants. Encoding runs before any
		 * network call, so an encoding failure never reaches the transporter.
		 */
		public void execute() {
			HTTPTransporter transporter = HTTPTransporter.createTransporter();
			Map<String, String> head = new HashMap<String, String>();
			head.put("Accept-Encoding", "gzip");
			head.put("Content-Type", "application/octet-stream");
			head.put("Charset", "UTF-8");
			byte[] zipData = zipEncode(request);
			if (zipData == null) {
				LOG.e(TAG, "zip and encode failed");
				rcode = 3004;
				return;
			}
			// The listener copies the transport code into rcode and decodes the body only when
			// that code is 0. A nonzero code leaves response as it was. When post itself returns
			// false, rcode is set to 3000.
			if (!transporter.post(
						"https://usermgr.example/UserManage/usermgrnewprofilter/",
						head, 
						zipData, 
						new OnRequestListener() {
							@Override
							public void onRequest(int code, byte[] data) {
								rcode = code;
								if (rcode == 0) {
									response = decodeUnzip(data);
								}
							}
						}
					)
				) {
				rcode = 3000;
			}
		}
		
		/**
		 * Behaves like execute() but posts to the given url instead of the fixed service address.
		 */
		public void execute(String url) {
			HTTPTransporter transporter = HTTPTransporter.createTransporter();
			Map<String, String> head = new HashMap<String, String>();
			head.put("Accept-Encoding", "gzip");
			head.put("Content-Type", "application/octet-stream");
			head.put("Charset", "UTF-8");
			byte[] zipData = zipEncode(request);
			if (zipData == null) {
				LOG.e(TAG, "zip and encode failed");
				rcode = 3004;
				return;
			}
			if (!transporter.post(
					url,
					head, 
					zipData, 
					new OnRequestListener() {
						@Override
						public void onRequest(int code, byte[] data) {
							rcode = code;
							if (rcode == 0) {
								response = decodeUnzip(data);
							}
						}
					}
			)
					) {
				rcode = 3000;
			}
		}
		
		/**
		 * Sends fill byte for byte, without gzip or Base64, and reads the reply as plain UTF-8
		 * instead of decoding it. A null fill is only logged: rcode and response stay unchanged,
		 * so on a fresh Requester getRcode then gives -1.
		 */
		public void execute(String url,byte [] fill) {
			HTTPTransporter transporter = HTTPTransporter.createTransporter();
			Map<String, String> head = new HashMap<String, String>();
			head.put("Accept-Encoding", "gzip");
			head.put("Content-Type", "application/octet-stream");
			head.put("Charset", "UTF-8");
			byte[] zipData = fill;
			if (zipData == null) {
				LOG.e(TAG, "fill is null");
				return;
			}
			if (!transporter.post(
					url,
					head, 
					zipData, 
					new OnRequestListener() {
						@Override
						public void onRequest(int code, byte[] data) {
							rcode = code;
							if (rcode == 0) {
								try {
									response = new String(data,"UTF-8");
								} catch (UnsupportedEncodingException e) {
									LOG.e(TAG, "byte to string error!"+e.getMessage());
								}
							}
						}
					}
			)
					) {
				rcode = 3000;
			}
		}
		
		/**
		 * Parses the node's text with Integer.valueOf. A missing node (null value), non-numeric
		 * text such as "12a", or a number beyond the int range is caught and logged, and the
		 * method returns defaultValue.
		 */
		public int getInt(String node, int defaultValue) {
			String value = getString(node);
			try {
				return Integer.valueOf(value);
			} catch (Exception e) {
				LOG.e(TAG, "[key:" + node + "][value:" + value + "] get int failed(Exception)", e);
			}
			return defaultValue;
		}
		
		/**
		 * Same as getInt but parses with Long.valueOf, so larger values such as "3000000000"
		 * succeed here where getInt would return its default.
		 */
		public long getLong(String node, long defaultValue) {
			String value = getString(node);
			try {
				return Long.valueOf(value);
			} catch (Exception e) {
				LOG.e(TAG, "[key:" + node + "][value:" + value + "] get long failed(Exception)", e);
			}
			return defaultValue;
		}
		
		/**
		 * A nonzero transport code takes precedence. On 0 the server's RtnCode from the body is
		 * returned, or 0 if that node is absent or not a number, and -1 when there is no body.
		 */
		public int getRcode() {
			return rcode != 0 ? rcode : (response == null ? -1 : this.getInt("RtnCode", 0));
		}
		
		public String getResponse() {
			return response;
		}
		
		/**
		 * Reads the text of the first element named node from the stored reply, which must be
		 * non-null. It returns null when the start tag is absent. For example, with response
		 * "<RtnCode>0</RtnCode>", nodeBegin has length 9 and "</RtnCode>" starts at 10, so the
		 * substring is "0".
		 */
		public String getString(String node) {
			String value = null;
			String nodeBegin = "<" + node + ">";
			String nodeEnd = "</" + node + ">";
			String nodeBeginCData = "<" + node + "><![CDATA[";
			String nodeEndCData = "]]></" + node + ">";
			
			// The CDATA form is searched first because the plain "<Name>" tag is a prefix of it.
			// Searching the plain form first would return text still wrapped in the CDATA markers.
			int beginIndex = this.response.indexOf(nodeBeginCData);
			if (beginIndex >= 0) {
				value = this.response.substring(nodeBeginCData.length() + beginIndex, this.response.indexOf(nodeEndCData));
			} else {
				beginIndex = this.response.indexOf(nodeBegin);
				if (beginIndex >= 0) {
					value = this.response.substring(nodeBegin.length() + beginIndex, this.response.indexOf(nodeEnd));
				}
			}
			
			return value;
		}
		
		/**
		 * Every element of the reply that holds text only, by its tag (CDATA unwrapped).
		 */
		public Bundle getBundle() {
			Bundle bundle = new Bundle();
			// The backreference \1 makes the closing tag match the opening one. The body is either
			// CDATA, matched lazily and across lines because of DOTALL, or text containing no '<'.
			// Elements with children, and tags carrying attributes, do not match, but their leaf
			// children are still found as the search moves on. For example,
			// "<A><B>1</B><C><![CDATA[x]]></C></A>" yields B=1 and C=x. A repeated tag is
			// overwritten, so its last value wins.
			Matcher m = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)\\]\\]>|([^<]*))</\\1>", Pattern.DOTALL).matcher(this.response);
			while (m.find()) {
				bundle.putString(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
			}
			return bundle;
		}
		
		/**
		 * Requires all three conditions. Unlike getRcode, no body gives false rather than -1, and
		 * a missing or non-numeric RtnCode counts as 0, which passes.
		 */
		public boolean isOK() {
			return rcode == 0 && response != null && getInt("RtnCode", 0) == 0;
		}
	}
}
