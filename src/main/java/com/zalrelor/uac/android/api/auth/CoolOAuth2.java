/*
 * Implements the OAuth2 API over two transports. Each public request method creates a typed future
 * listener, runs the work on Executor and returns that future at once. The worker builds a
 * parameter Bundle holding a requestCode, the orientation and app credentials. It calls SSOClient
 * when the SSO version check passes and LocalClient otherwise, with a BasicResultHandler relaying
 * the reply into the future. The future wakes waiters and calls handleDoneCallback,
 * handleErrorCallback or handleCancelCallback, which reach the caller's listener directly or
 * through its Handler. The token field is the shared session state: handleTokenBundle and
 * doRefreshToken write it, doLogin reads it to pick a path, and logout clears it.
 */
package com.zalrelor.uac.android.api.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.api.Configuration;
import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.Token;
import com.zalrelor.uac.android.api.comm.LocalClient;
import com.zalrelor.uac.android.api.comm.SSOClient;
import com.zalrelor.uac.android.api.gameassist.GameAssistApi;
import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.Executor.RunNoThrowable;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SystemUtils;

public class CoolOAuth2 implements OAuth2 {
	private static final String TAG = "CoolOAuth2" ;

	/**
	 * Created on first use by getGameAssistApi and reused after that.
	 */
	private GameAssistApi mGameAssistApi;
	private Context context = null;
	private String appId = null;
	private String appKey = null;

	/**
	 * Shared by every request on this instance. The constructor stamps it with appId; login,
	 * refresh and logout later overwrite its fields.
	 */
	Token token = new Token();

	/**
	 * Only isLandscape is read here, to choose the orientation sent with each request. Callers can
	 * change it through getConfiguration.
	 */
	private Configuration configuration = new Configuration();
	private RequestBuilder requestBuilder = null;

	public CoolOAuth2(Context context, String appId, String appKey) {
		super();
		this.context = context;
		this.appId = appId;
		this.appKey = appKey;

		this.token.setAppId(appId);

		// The builder carries the device id and model into the refresh-token and validate-token
		// requests built later.
		requestBuilder = new RequestBuilder();
		requestBuilder.setDeviceId(SystemUtils.getDeviceId(context));
		requestBuilder.setDeviceModel(SystemUtils.getDeviceModel());
	}

	/**
	 * Asks for an authorization code for scope with requestCode 105. The reply's authCode becomes
	 * the StringFutureListener result.
	 */
	final void doGetAuthCode(String scope, final StringFutureListener future) {

		Bundle parameter = new Bundle();
		KVUtils.put(parameter, "requestCode", 105);
		KVUtils.put(parameter, "screenOrientation", getScreenOrientation());
		KVUtils.put(parameter, "appId", appId);
		KVUtils.put(parameter, "appKey", appKey);
		KVUtils.put(parameter, "scope", scope);

		// The SSO version is queried again on every request, so the transport can change from one
		// call to the next.
		if (isSSOEnabled()) {
			SSOClient client = new SSOClient(context);

			client.invoke("getAuthCode", parameter, new BasicResultHandler(this, -1, future));
		} else {
			LocalClient client = new LocalClient(context);

			client.invoke("getAuthCode", parameter, new BasicResultHandler(this, -1, future));
		}
	}

	/**
	 * Works like doGetAuthCode, but with requestCode 106 and the target account sent as username.
	 * appKey is not put into this request.
	 */
	final void doGetAuthCodeBySwitchAccount(String account, String scope, final StringFutureListener future) {

		Bundle parameter = new Bundle();
		KVUtils.put(parameter, "requestCode", 106);
		KVUtils.put(parameter, "screenOrientation", getScreenOrientation());
		KVUtils.put(parameter, "appId", appId);
		KVUtils.put(parameter, "scope", scope);
		KVUtils.put(parameter, "username", account);

		if (isSSOEnabled()) {
			SSOClient client = new SSOClient(context);
			
			client.invoke("getAuthCodeBySwitchAccount", parameter, new BasicResultHandler(this, -1, future));
		} else {
			LocalClient client = new LocalClient(context);

			client.invoke("getAuthCodeBySwitchAccount", parameter, new BasicResultHandler(this, -1, future));
		}
	}

	/**
	 * Uses requestCode 104. The reply's username, openId and localAvatarUrl become an Account.
	 */
	final void doGetDefaultAccount(final AccountFutureListener future) {

		Bundle parameter = new Bundle();
		KVUtils.put(parameter, "requestCode", 104);
		KVUtils.put(parameter, "screenOrientation", getScreenOrientation());
		KVUtils.put(parameter, "appId", appId);
		KVUtils.put(parameter, "appKey", appKey);

		if (isSSOEnabled()) {
			SSOClient client = new SSOClient(context);

			client.invoke("getDefaultAccount", parameter, new BasicResultHandler(this, -1, future));
		} else {
			LocalClient client = new LocalClient(context);

			client.invoke("getDefaultAccount", parameter, new BasicResultHandler(this, -1, future));
		}
	}

	/**
	 * Differs from doGetDefaultAccount only in the method name passed to the client and in the
	 * listener, which reads uid and sid.
	 */
	final void doGetDefaultSession(final SessionFutureListener future) {

		Bundle parameter = new Bundle();
		KVUtils.put(parameter, "requestCode", 104);
		KVUtils.put(parameter, "screenOrientation", getScreenOrientation());
		KVUtils.put(parameter, "appId", appId);
		KVUtils.put(parameter, "appKey", appKey);

		if (isSSOEnabled()) {
			SSOClient client = new SSOClient(context);

			client.invoke("getDefaultSession", parameter, new BasicResultHandler(this, -1, future));
		} else {
			LocalClient client = new LocalClient(context);

			client.invoke("getDefaultSession", parameter, new BasicResultHandler(this, -1, future));
		}
	}

	/**
	 * Picks a path from the stored token. If there is a stored user and isTokenValid accepts the
	 * token, it is checked with the server. If there is a stored user but the token is rejected,
	 * it is refreshed. If there is no stored user, a full login runs with an empty account. Both
	 * server paths fall back to doLoginAndAuth when the server rejects the request.
	 */
	final void doLogin(String scope, final BundleFutureListener future) {
		if (token.hasUser()) {
			if (token.isTokenValid()) {
				LOG.i(TAG, "do validate token");

				doValidateToken(future);
			} else {
				LOG.i(TAG, "do refresh token");

				doRefreshToken(future);
			}
		} else {
			doLoginAndAuth("", future);
		}
	}

	/**
	 * Full login with requestCode 100, sending account as username. Both transports end in
	 * handleTokenBundle, so the token field is updated before the future sees the bundle.
	 */
	final void doLoginAndAuth(String account, final BundleFutureListener future) {

		Bundle parameter = new Bundle();
		KVUtils.put(parameter, "requestCode", 100);
		KVUtils.put(parameter, "screenOrientation", getScreenOrientation());
		KVUtils.put(parameter, "appId", appId);
		KVUtils.put(parameter, "appKey", appKey);
		KVUtils.put(parameter, "username", account);

		if (isSSOEnabled()) {
			SSOClient client = new SSOClient(context);

			client.invoke("login", parameter, new BasicResultHandler(this, -1, future) {
				@Override
				protected Bundle handleBundle(Bundle bundle) {
					// loginType must be set first, because handleTokenBundle copies it from this
					// bundle into the bundle it returns.
					bundle.putString("loginType", "sso");
					return handleTokenBundle(bundle);
				}
			});
		} else {
			LocalClient client = new LocalClient(context);

			// Without SSO, the local client is asked for "getTokenImplicit" and the result is
			// tagged "wap" instead of "sso".
			client.invoke("getTokenImplicit", parameter, new BasicResultHandler(this, -1, future) {
				@Override
				protected Bundle handleBundle(Bundle bundle) {
					bundle.putString("loginType", "wap");
					return handleTokenBundle(bundle);
				}
			});
		}
	}

	/**
	 * Trades the stored refresh token for a new access token. execute finishes before isOK is
	 * read, so this worker thread waits for the web request.
	 */
	final void doRefreshToken(final BundleFutureListener future) {
		RequestBuilder.Requester requester = requestBuilder.buildRefreshTokenRequest(appId, appKey, token.getRefreshToken());
		requester.execute();

		// A rejected refresh is not reported as an error. It starts a full login instead.
		if (!requester.isOK()) {
			LOG.e(TAG, "[appId:" + appId + "] refresh token failed(" + requester.getRcode() + ")");

			doLoginAndAuth("", future);
		} else {
			String accessToken = requester.getString("AccessToken");
			String refreshToken1 = requester.getString("RefreshToken");
			// A missing or non-numeric Expiresin makes Long.valueOf throw NumberFormatException.
			// The catch in the public method then sends error -1 to the listener.
			long expiresIn = Long.valueOf(requester.getString("Expiresin"));
			long lastTimeMillis = System.currentTimeMillis();

			this.token.setAccessToken(accessToken);
			this.token.setRefreshToken(refreshToken1);
			// Expiresin is added as-is to the current time in milliseconds. For example, "7200" at
			// a current time of 1,000,000 gives an expiry of 1,007,200.
			this.token.setExpireTimeMillis(expiresIn + lastTimeMillis);
			this.token.setLastTimeMillis(lastTimeMillis);

			// The result is the token bundle alone, without the thirdId, src_hash and loginType
			// extras that handleTokenBundle adds.
			future.onResult(this.token.toBundle());
		}
	}

	/**
	 * Uses requestCode 102 and sends the stored openId and access token, so it depends on the
	 * token filled by an earlier login or refresh.
	 */
	final void doShowUserInfo(final IntegerFutureListener future) {

		Bundle parameter = new Bundle();
		KVUtils.put(parameter, "requestCode", 102);
		KVUtils.put(parameter, "screenOrientation", getScreenOrientation());
		KVUtils.put(parameter, "appId", appId);
		KVUtils.put(parameter, "openId", token.getOpenId());
		KVUtils.put(parameter, "accessToken", token.getAccessToken());

		if (isSSOEnabled()) {
			SSOClient client = new SSOClient(context);

			client.invoke("showUserInfo", parameter, new BasicResultHandler(this, -1, future));
		} else {
			LocalClient client = new LocalClient(context);

			client.invoke("showUserInfo", parameter, new BasicResultHandler(this, -1, future));
		}
	}

	/**
	 * Checks the stored access token with the server. On success the unchanged token bundle
	 * completes the future; on failure a full login starts.
	 */
	private void doValidateToken(final BundleFutureListener future) {
		String accessToken = token.getAccessToken();
		String openId = token.getOpenId();

		RequestBuilder.Requester requester = requestBuilder.buildValidateTokenRequest(appId, openId, accessToken);
		requester.execute();

		if (!requester.isOK()) {
			LOG.e(TAG, "[appId:" + appId + "][openId:" + openId + "] validate token failed(" + requester.getRcode() + ")");

			doLoginAndAuth("", future);
		} else {
			future.onResult(token.toBundle());
		}
	}

	/**
	 * Maps Configuration.isLandscape to the ActivityInfo orientation constant sent as
	 * screenOrientation.
	 */
	private int getScreenOrientation() {
		return configuration.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * With a handler, the callback is posted to the handler's thread. Without one, it runs on the
	 * calling thread, and any throwable from the listener is logged rather than rethrown, so it
	 * does not escape back into the future's completion code.
	 */
	final void handleCancelCallback(Handler handler, final OnAuthListener listener) {
		if (handler != null) {
			handler.post(new RunNoThrowable("callback for cancel") {
				@Override
				public void rundo() {
					if (listener != null) {
						listener.onCancel();
					}
				}
			});
		} else {
			if (listener != null) {
				try {
					listener.onCancel();
				} catch (Throwable t) {
					LOG.e(TAG, "callback for cancel failed(Throwable)", t);
				}
			}
		}
	}

	/**
	 * Uses the same delivery rule as handleCancelCallback. result is passed to onDone as a plain
	 * Object, so it must match the type the listener expects.
	 */
	final void handleDoneCallback(final Object result, Handler handler, final OnAuthListener listener) {
		if (handler != null) {
			handler.post(new RunNoThrowable("callback for done") {
				@Override
				public void rundo() {
					if (listener != null) {
						@SuppressWarnings("rawtypes")
						OAuth2.OnAuthListener listener1 = (OAuth2.OnAuthListener) listener;
						listener1.onDone(result);
					}
				}
			});
		} else {
			if (listener != null) {
				try {
					@SuppressWarnings("rawtypes")
					OAuth2.OnAuthListener listener2 = (OAuth2.OnAuthListener) listener;
					listener2.onDone(result);
				} catch (Throwable t) {
					LOG.e(TAG, "callback for done failed(Throwable)", t);
				}
			}
		}
	}

	/**
	 * Called both by the futures and by the catch blocks of the public request methods.
	 */
	final void handleErrorCallback(final ErrInfo error, Handler handler, final OnAuthListener listener) {
		if (handler != null) {
			handler.post(new RunNoThrowable("callback for error") {
				@Override
				public void rundo() {
					if (listener != null) {
						listener.onError(error);
					}
				}
			});
		} else {
			if (listener != null) {
				try {
					listener.onError(error);
				} catch (Throwable t) {
					LOG.e(TAG, "callback for error failed(Throwable)", t);
				}
			}
		}
	}

	/**
	 * Incoming expireTimeMillis is the absolute expiry that LoginAgent computed ("expires" of the
	 * account server, 0 when already past), stored as is; 0 (also a missing key) is no expiry.
	 */
	final Bundle handleTokenBundle(Bundle bundle) {
		String openId = bundle.getString("openId");
		String accessToken = bundle.getString("accessToken");
		String refreshToken = bundle.getString("refreshToken");
		long expireTimeMillis = bundle.getLong("expireTimeMillis");

		long lastTimeMillis = System.currentTimeMillis();

		// appId is written again on every login, so the token picks up a later setAppId.
		this.token.setAppId(appId);
		this.token.setOpenId(openId);
		this.token.setAccessToken(accessToken);
		this.token.setRefreshToken(refreshToken);
		this.token.setExpireTimeMillis(expireTimeMillis);
		this.token.setLastTimeMillis(lastTimeMillis);

		// The extras below go only into the returned bundle, not into the token. Later validate or
		// refresh results therefore lack thirdId, src_hash and loginType.
		Bundle bundle1 = this.token.toBundle();

		String thirdId = bundle.getString("thirdId");
		String srcHash = bundle.getString("src_hash");
		String loginType = bundle.getString("loginType");

		KVUtils.put(bundle1, "thirdId", thirdId);
		KVUtils.put(bundle1, "src_hash", srcHash);
		KVUtils.put(bundle1, "loginType", loginType);

		return bundle1;
	}

	/**
	 * Uses requestCode 101. The reply's login value decides the Boolean result.
	 */
	final void isSSOLoginInternal(final BooleanFutureListener future) {

		Bundle parameter = new Bundle();
		KVUtils.put(parameter, "requestCode", 101);
		KVUtils.put(parameter, "screenOrientation", getScreenOrientation());
		KVUtils.put(parameter, "appId", appId);

		if (isSSOEnabled()) {
			SSOClient client = new SSOClient(context);

			client.invoke("isLogin", parameter, new BasicResultHandler(this, -1, future));
		} else {
			LocalClient client = new LocalClient(context);

			client.invoke("isLogin", parameter, new BasicResultHandler(this, -1, future));
		}
	}

	/**
	 * Creates a fresh SSOClient just to read its version. Any throwable counts as unsupported,
	 * which sends callers to LocalClient. With versionRequired 1, version 0 gives false and
	 * version 3 gives true.
	 */
	private boolean isSSOSupported(int versionRequired) {
		try {
			int version = new SSOClient(context).version();

			if (version >= versionRequired) {
				LOG.d(TAG, "[version:" + version + "] >= [versionRequired:" + versionRequired + "] sso api supported ...");

				return true;
			} else {
				LOG.i(TAG, "[version:" + version + "] < [versionRequired:" + versionRequired + "] sso api unsupported  ...");

				return false;
			}
		} catch (Throwable t) {
			LOG.e(TAG, "[versionRequired:" + versionRequired + "] get version failed(Throwable): " + t.getMessage());

			return false;
		}
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * Every public request method follows this pattern. The future is created before scheduling so
	 * it can be returned at once, and the work runs on an Executor thread. An exception thrown
	 * directly by the do method is sent to the listener as error -1; this catch leaves the
	 * future's own state as it is.
	 */
	@Override
	public OAuth2Future<String> getAuthCode(Context context, final String scope, Handler handler, final OnAuthListener listener) {
		final String prefix = "[getAuthCode][appId:" + appId + "][scope:" + scope + "]";
		final StringFutureListener future = new StringFutureListener(this, handler, listener);
		Executor.execute(new RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long time = System.currentTimeMillis();
				try {
					doGetAuthCode(scope, future);
					time = System.currentTimeMillis() - time;
					LOG.i(TAG, prefix + "[millis:" + time + "] do get auth code");
				} catch (Exception e) {
					time = System.currentTimeMillis() - time;
					LOG.e(TAG, prefix + "[time:" + time + "] do get auth code failed(Exception)", e);
					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	@Override
	public OAuth2Future<String> getAuthCodeBySwitchAccount(Context context, final String account, final String scope, Handler handler, final OnAuthListener listener) {
		final String prefix = "[getAuthCodeBySwitchAccount][appId:" + appId + "][account:" + account + "][scope:" + scope + "]";
		final StringFutureListener future = new StringFutureListener(this, handler, listener);
		Executor.execute(new RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long time = System.currentTimeMillis();
				try {
					doGetAuthCodeBySwitchAccount(account, scope, future);
					time = System.currentTimeMillis() - time;
					LOG.i(TAG, prefix + "[millis:" + time + "] do switch account and get auth code");
				} catch (Exception e) {
					time = System.currentTimeMillis() - time;
					LOG.e(TAG, prefix + "[time:" + time + "] do switch account and get auth code failed(Exception)", e);
					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public OAuth2Future<Account> getDefaultAccount(Context context, Handler handler, final OnAuthListener listener) {
		final String prefix = "[getDefaultAccount][appId:" + appId + "]";
		final AccountFutureListener future = new AccountFutureListener(this, handler, listener);
		Executor.execute(new RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long time = System.currentTimeMillis();
				try {
					doGetDefaultAccount(future);
					time = System.currentTimeMillis() - time;
					LOG.i(TAG, prefix + "[millis:" + time + "] do get default account");
				} catch (Exception e) {
					time = System.currentTimeMillis() - time;
					LOG.e(TAG, prefix + "[time:" + time + "] do get default account failed(Exception)", e);
					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	@Override
	public OAuth2Future<Session> getDefaultSession(Context context, Handler handler, final OnAuthListener listener) {
		final String prefix = "[getDefaultSession][appId:" + appId + "]";
		final SessionFutureListener future = new SessionFutureListener(this, handler, listener);
		Executor.execute(new RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long time = System.currentTimeMillis();
				try {
					doGetDefaultSession(future);
					time = System.currentTimeMillis() - time;
					LOG.i(TAG, prefix + "[millis:" + time + "] do get default session");
				} catch (Exception e) {
					time = System.currentTimeMillis() - time;
					LOG.e(TAG, prefix + "[time:" + time + "] do get default session failed(Exception)", e);
					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	/**
	 * The first Activity passed is the one used. Later calls return the same instance whatever act
	 * they pass.
	 */
	public GameAssistApi getGameAssistApi(Activity act) {
		if(mGameAssistApi == null){
			mGameAssistApi = new GameAssistApi(act,this,appId, appKey);
		}
		return mGameAssistApi;
	}

	/**
	 * Returns the live token object shared by all requests, not a snapshot of it.
	 */
	public Token getToken() {
		return token;
	}

	/**
	 * Goes straight to doLoginAndAuth with the given account, without the validate and refresh
	 * shortcuts that login takes.
	 */
	@Override
	public OAuth2Future<Bundle> getToken(Context context, final String account, Handler handler, final OnAuthListener listener) {
		final String prefix = "[getToken][appId:" + appId + "][account:" + account + "]";
		final BundleFutureListener future = new BundleFutureListener(this, handler, listener);
		Executor.execute(new RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long time = System.currentTimeMillis();
				try {
					doLoginAndAuth(account, future);
					time = System.currentTimeMillis() - time;
					LOG.i(TAG, prefix + "[millis:" + time + "] do login and auth");
				} catch (Exception e) {
					time = System.currentTimeMillis() - time;
					LOG.e(TAG, prefix + "[millis:" + time + "] do login and auth failed(Exception)", e);
					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	/**
	 * Requires SSO version 1 or higher, checked each time it is called.
	 */
	public boolean isSSOEnabled() {
		return isSSOSupported(1);
	}

	@Override
	public OAuth2Future<Boolean> isSystemLogin(Context context, Handler handler, final OnAuthListener listener) {
		final String prefix = "[isSystemLogin][appId:" + appId + "]";
		final BooleanFutureListener future = new BooleanFutureListener(this, handler, listener);
		Executor.execute(new RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long time = System.currentTimeMillis();
				try {
					isSSOLoginInternal(future);
					time = System.currentTimeMillis() - time;
					LOG.i(TAG, prefix + "[millis:" + time + "] do ask SSO login");
				} catch (Exception e) {
					time = System.currentTimeMillis() - time;
					LOG.e(TAG, prefix + "[time:" + time + "] do ask SSO login failed(Exception)", e);
					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	/**
	 * Goes through doLogin, so a stored token is validated or refreshed before any interactive
	 * login is attempted.
	 */
	@Override
	public OAuth2Future<Bundle> login(Context context, final String scope, Handler handler, final OnAuthListener listener) {
		String prefix = "[login][appId:" + appId + "][scope:" + scope + "]";
		final BundleFutureListener future = new BundleFutureListener(this, handler, listener);
		Executor.execute(new RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long time = System.currentTimeMillis();
				try {
					doLogin(scope, future);
					time = System.currentTimeMillis() - time;
					LOG.i(TAG, prefix + "[millis:" + time + "] do login");
				} catch (Exception e) {
					time = System.currentTimeMillis() - time;
					LOG.e(TAG, prefix + "[millis:" + time + "] do login failed(Exception)", e);
					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	/**
	 * Logout only changes local state. The token is cleared and its bundle completes the future,
	 * which IntegerFutureListener turns into 0. Nothing here catches exceptions or reports an
	 * error to the listener.
	 */
	@Override
	public OAuth2Future<Integer> logout(Context context, Handler handler, final OnAuthListener listener) {
		final String prefix = "[logout][appId:" + appId + "]";
		final IntegerFutureListener future = new IntegerFutureListener(this, handler, listener);
		Executor.execute(new RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long time = System.currentTimeMillis();
				token.clear();
				future.onResult(token.toBundle());
				time = System.currentTimeMillis() - time;
				LOG.i(TAG, prefix + "[millis:" + time + "] do logout");
			}
		});
		return future;
	}

	/**
	 * Forces a refresh with the stored refresh token. If the server rejects it, a full login
	 * follows.
	 */
	@Override
	public OAuth2Future<Bundle> refreshToken(Context context, Handler handler, final OnAuthListener listener) {
		final String prefix = "[refreshToken][appId:" + appId + "]";
		final BundleFutureListener future = new BundleFutureListener(this, handler, listener);
		Executor.execute(new RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long time = System.currentTimeMillis();
				try {
					doRefreshToken(future);
					time = System.currentTimeMillis() - time;
					LOG.i(TAG, prefix + "[time:" + time + "] do refresh token");
				} catch (Exception e) {
					time = System.currentTimeMillis() - time;
					LOG.e(TAG, prefix + "[time:" + time + "] do refresh token failed(Exception)", e);
					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	/**
	 * Affects requests made after this call. The token keeps the old appId until the next
	 * handleTokenBundle.
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Completes through doShowUserInfo, and the future's result is 0 for any successful reply.
	 */
	@Override
	public OAuth2Future<Integer> showUserInfo(Context context, Handler handler, final OnAuthListener listener) {
		final String prefix = "[showUserInfo][appId:" + appId + "]";
		final IntegerFutureListener future = new IntegerFutureListener(this, handler, listener);
		Executor.execute(new RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long time = System.currentTimeMillis();
				try {
					doShowUserInfo(future);
					time = System.currentTimeMillis() - time;
					LOG.i(TAG, prefix + "[millis:" + time + "] do show user info");
				} catch (Exception e) {
					time = System.currentTimeMillis() - time;
					LOG.e(TAG, prefix + "[millis:" + time + "] do show user info failed(Exception)", e);
					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}
}
