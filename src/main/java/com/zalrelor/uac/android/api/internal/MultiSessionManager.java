/*
 * Calls a remote account service's session, push and device endpoints, one public method per
 * endpoint, reporting each result through listener callbacks. Each public method builds a log
 * prefix, gives the request to Executor and returns 0 straight away, so the int result never
 * reports the outcome. Inside the task it builds the endpoint URI with getBuilder, adds fields
 * with append, posts them as JSON through PostAgent, and on success reads the reply fields. Its
 * finally block then calls one handle*Callback method: a success callback when rcode is 0,
 * otherwise handleErrorCallback with the server's rcode, or -1 if an exception was thrown. Each
 * callback is posted to the given Handler when there is one, and otherwise runs on the thread that
 * ran the task.
 */
package com.zalrelor.uac.android.api.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.Token;
import com.zalrelor.uac.android.common.util.EncryptUtils;
import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.Executor.RunNoThrowable;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SystemUtils;
import com.zalrelor.uac.android.common.ws.HTTPAgent;
import com.zalrelor.uac.android.common.ws.PostAgent;
import com.zalrelor.uac.android.common.ws.ProtocolBuilder;

import java.util.List;

/**
 * Inherits the protocol fields that the constructor sets and the getBuilder and append helpers
 * used by every request.
 */
public class MultiSessionManager extends ProtocolBuilder implements SessionManager {

	private static final String TAG = "MultiSessionManager";

	/**
	 * Private, so instances come only from get; the device id and model are read once here and
	 * kept for the life of the instance.
	 */
	private MultiSessionManager(Context context) {
		super();
		setDeviceId(SystemUtils.getDeviceId(context));
		setDeviceModel(SystemUtils.getDeviceModel());
	}

	/**
	 * Builds a new manager on every call rather than reusing one. appId is assigned after
	 * construction, so the constructor must not depend on it.
	 */
	public static SessionManager get(Context context, String appId) {
		MultiSessionManager manager = new MultiSessionManager(context);
		manager.appId = appId;
		return manager;
	}

	/**
	 * Package-private and set by get. It appears in every log prefix, but only getSession sends it
	 * to the server.
	 */
	String appId = null;

	@Override
	public int getToken(final String session, final Handler handler,
			final SessionManager.OnTokenListener listener) {
		// Serves both as the task's name for Executor and as the prefix of every log line this
		// request writes.
		final String desc = "[appId:" + appId + "][session:" + session + "]";
		LOG.i(TAG, desc + " get token ...");

		// The work runs as a RunNoThrowable task handed to Executor. The return value below is 0
		// whatever the server answers.
		Executor.execute(new RunNoThrowable(desc) {

			@Override
			public void rundo() {
				// Starts at -1 and becomes 0 only after a successful reply is fully read. An
				// exception thrown before that leaves it at -1, and the caller gets ErrInfo(-1).
				int rcode = -1;
				// Start time for the elapsed milliseconds written to the log. The figure covers
				// building the request, the post and the reply check.
				long start = System.currentTimeMillis();

				Token token = null;

				try {

					Uri.Builder uri = getBuilder("https://passport.example/uac",
							"api/session/get_token");
					HTTPAgent.Builder param = new HTTPAgent.Builder();
					append(param, "session", session);
					// The request fields go in the JSON body that buildJSON produces, not in the
					// URI query.
					PostAgent agent = new PostAgent(uri.toString(), param.buildJSON());
					agent.execute();

					long mi = System.currentTimeMillis() - start;
					// The branch depends only on agent.ok(). When it is false, the agent's own
					// rcode is passed on to the listener.
					if (agent.ok()) {
						token = new Token();
						token.setAppId(agent.getString("appid"));
						token.setOpenId(agent.getString("openid"));
						token.setAccessToken(agent.getString("access_token"));
						token.setRefreshToken(agent
								.getString("refresh_token"));
						// Both time fields are read as longs. If reading any field throws, rcode
						// stays -1, the partly filled token is dropped, and the error path runs.
						token.setExpireTimeMillis(agent.getLong("expire_millis"));
						token.setLastTimeMillis(agent.getLong("last_update_millis"));
						// Set only after every field has been read, so the listener never gets a
						// token from a reply that could not be fully parsed.
						rcode = 0;
						LOG.i(TAG, desc + "[millis:" + mi
								+ "] get token ok(" + token + ")");
					} else {
						rcode = agent.getRcode();
						LOG.e(TAG, desc + "[millis:" + mi
								+ "] get token failed(" + rcode + ")");
					}
				} catch (Exception e) {
					long mi = System.currentTimeMillis() - start;
					LOG.e(TAG, desc + "[millis:" + mi
							+ "] get token failed(Exception)", e);
				} finally {
					// Running in finally makes sure each request ends in exactly one callback,
					// whether it succeeded, the server refused it, or an exception was thrown.
					if (rcode == 0) {
						handleTokenCallback(token, handler, listener);
					} else {
						handleErrorCallback(new ErrInfo(rcode), handler, listener);
					}
				}
			}

		});

		return 0;
	}

	@Override
	public int getSession(final Token token, final Handler handler,
			final SessionManager.OnSessionListener listener) {
		final String desc = "[appId:" + appId + "][token:"+ token + "]";
		LOG.i(TAG, desc + " get session ...");

		Executor.execute(new RunNoThrowable(desc) {

			@Override
			public void rundo() {
				// Same -1 default as in getToken: an exception before the reply is read turns into
				// ErrInfo(-1).
				int rcode = -1;
				long start = System.currentTimeMillis();

				String session = null;

				try {
					Uri.Builder uri = getBuilder("https://passport.example/uac",
							"api/session/get_session");
					HTTPAgent.Builder param = new HTTPAgent.Builder();
					// The only request that sends appId; the others identify themselves by session
					// or openId alone.
					append(param, "appid", appId);
					append(param, "openid", token.getOpenId());
					append(param, "access_token", token.getAccessToken());
					append(param, "refresh_token", token.getRefreshToken());
					// The long is turned into a decimal string by concatenation, so 3600000 is
					// sent as "3600000".
					append(param, "expire_millis",  token.getExpireTimeMillis() +"");
					append(param, "last_update_millis",  token.getLastTimeMillis() +"");
					PostAgent agent = new PostAgent(uri.toString(), param.buildJSON());
					agent.execute();

					long mi = System.currentTimeMillis() - start;
					if (agent.ok()) {
						// The new session string from the reply. It is handed to the listener only
						// if rcode reaches 0 on the next line.
						session = agent.getString("session");
						rcode = 0;
						LOG.i(TAG, desc + "[millis:" + mi
								+ "] get session ok(" + session + ")");
					} else {
						rcode = agent.getRcode();
						LOG.e(TAG, desc + "[millis:" + mi
								+ "] get session failed(" + rcode + ")");
					}
				} catch (Exception e) {
					long mi = System.currentTimeMillis() - start;
					LOG.e(TAG, desc + "[millis:" + mi
							+ "] get session failed(Exception)", e);
				} finally {
					if (rcode == 0) {
						handleSessionCallback(session, handler, listener);
					} else {
						handleErrorCallback(new ErrInfo(rcode), handler, listener);
					}
				}
			}

		});

		return 0;
	}

	@Override
	public int refreshSession(final String session, final String password,
			final Handler handler, final SessionManager.OnSessionListener listener) {
		// The password is passed through getMD5String on the calling thread before the task is
		// queued, so the task captures only the result.
		final String _password = EncryptUtils.getMD5String(password);
		final String desc = "[appId:" + appId + "][session:" + session + "]";
		LOG.i(TAG, desc + " refresh session ...");

		Executor.execute(new RunNoThrowable(desc) {

			@Override
			public void rundo() {
				int rcode = -1;
				long start = System.currentTimeMillis();

				String newSession = null;

				try {
					Uri.Builder uri = getBuilder("https://passport.example/uac",
							"api/session/refresh_session");
					HTTPAgent.Builder param = new HTTPAgent.Builder();
					append(param, "session", session);
					// The pwd field carries the transformed password from above, never the raw
					// argument.
					append(param, "pwd", _password);
					PostAgent agent = new PostAgent(uri.toString(), param.buildJSON());
					agent.execute();

					long mi = System.currentTimeMillis() - start;
					if (agent.ok()) {
						// The session returned by the server is reported through the same
						// handleSessionCallback that getSession uses.
						newSession = agent.getString("session");
						rcode = 0;
						LOG.i(TAG, desc + "[millis:" + mi
								+ "] refresh session ok(" + newSession + ")");
					} else {
						rcode = agent.getRcode();
						LOG.e(TAG, desc + "[millis:" + mi
								+ "] refresh session failed(" + rcode + ")");
					}
				} catch (Exception e) {
					long mi = System.currentTimeMillis() - start;
					LOG.e(TAG, desc + "[millis:" + mi
							+ "] refresh session failed(Exception)", e);
				} finally {
					if (rcode == 0) {
						handleSessionCallback(newSession, handler, listener);
					} else {
						handleErrorCallback(new ErrInfo(rcode), handler, listener);
					}
				}
			}

		});

		return 0;
	}

	@Override
	public int destroySession(final String session, final String password,
			final Handler handler, final SessionManager.OnResultListener listener) {
		// Transformed the same way as in refreshSession, before the task starts.
		final String _password = EncryptUtils.getMD5String(password);
		final String desc = "[appId:" + appId + "][session:" + session + "]";
		LOG.i(TAG, desc + " destroy session ...");

		Executor.execute(new RunNoThrowable(desc) {

			@Override
			public void rundo() {
				int rcode = -1;
				long start = System.currentTimeMillis();

				try {
					Uri.Builder uri = getBuilder("https://passport.example/uac",
							"api/session/destroy_session");
					HTTPAgent.Builder param = new HTTPAgent.Builder();
					append(param, "session", session);
					append(param, "pwd", _password);
					PostAgent agent = new PostAgent(uri.toString(), param.buildJSON());
					agent.execute();

					long mi = System.currentTimeMillis() - start;
					if (agent.ok()) {
						// A success with no reply fields read; the listener gets only onSuccess.
						rcode = 0;
						LOG.i(TAG, desc + "[millis:" + mi
								+ "] destroy session ok");
					} else {
						rcode = agent.getRcode();
						LOG.e(TAG, desc + "[millis:" + mi
								+ "] destroy session failed(" + rcode + ")");
					}
				} catch (Exception e) {
					long mi = System.currentTimeMillis() - start;
					LOG.e(TAG, desc + "[millis:" + mi
							+ "] destroy session failed(Exception)", e);
				} finally {
					if (rcode == 0) {
						handleResultCallback(handler, listener);
					} else {
						handleErrorCallback(new ErrInfo(rcode), handler, listener);
					}
				}
			}

		});

		return 0;
	}

	@Override
	public int putClientId(final String openId, final String clientId,
			final Handler handler, final SessionManager.OnResultListener listener) {
		// Unlike the session methods, this prefix logs openId and clientId, since no session is
		// sent.
		final String desc = "[appId:" + appId + "][openId:" + openId + "][clientId:" + clientId + "]";
		LOG.i(TAG, desc + " put clientId ...");

		Executor.execute(new RunNoThrowable(desc) {

			@Override
			public void rundo() {
				int rcode = -1;
				long start = System.currentTimeMillis();

				try {
					Uri.Builder uri = getBuilder("https://passport.example/uac",
							"api/push/put_clientid");
					HTTPAgent.Builder param = new HTTPAgent.Builder();
					append(param, "openid", openId);
					append(param, "clientid", clientId);
					PostAgent agent = new PostAgent(uri.toString(), param.buildJSON());
					agent.execute();

					long mi = System.currentTimeMillis() - start;
					if (agent.ok()) {
						rcode = 0;
						LOG.i(TAG, desc + "[millis:" + mi
								+ "] put clientId ok");
					} else {
						rcode = agent.getRcode();
						LOG.e(TAG, desc + "[millis:" + mi
								+ "] put clientId failed(" + rcode + ")");
					}
				} catch (Exception e) {
					long mi = System.currentTimeMillis() - start;
					LOG.e(TAG, desc + "[millis:" + mi
							+ "] put clientId failed(Exception)", e);
				} finally {
					if (rcode == 0) {
						handleResultCallback(handler, listener);
					} else {
						handleErrorCallback(new ErrInfo(rcode), handler, listener);
					}
				}
			}

		});

		return 0;
	}

	@Override
	public int removeClientId(final String openId, final String clientId,
			final Handler handler, final SessionManager.OnResultListener listener) {
		final String desc = "[appId:" + appId + "][openId:" + openId + "][clientId:" + clientId + "]";
		LOG.i(TAG, desc + " remove clientId ...");

		Executor.execute(new RunNoThrowable(desc) {

			@Override
			public void rundo() {
				int rcode = -1;
				long start = System.currentTimeMillis();

				try {
					Uri.Builder uri = getBuilder("https://passport.example/uac",
							"api/push/remove_clientid");
					HTTPAgent.Builder param = new HTTPAgent.Builder();
					append(param, "openid", openId);
					append(param, "clientid", clientId);
					PostAgent agent = new PostAgent(uri.toString(), param.buildJSON());
					agent.execute();

					long mi = System.currentTimeMillis() - start;
					if (agent.ok()) {
						rcode = 0;
						LOG.i(TAG, desc + "[millis:" + mi
								+ "] remove clientId ok");
					} else {
						rcode = agent.getRcode();
						LOG.e(TAG, desc + "[millis:" + mi
								+ "] remove clientId failed(" + rcode + ")");
					}
				} catch (Exception e) {
					long mi = System.currentTimeMillis() - start;
					LOG.e(TAG, desc + "[millis:" + mi
							+ "] remove clientId failed(Exception)", e);
				} finally {
					if (rcode == 0) {
						handleResultCallback(handler, listener);
					} else {
						handleErrorCallback(new ErrInfo(rcode), handler, listener);
					}
				}
			}

		});

		return 0;
	}

	@Override
	public int getDeviceList(final String session, final Handler handler,
			final SessionManager.OnDeviceListListener listener) {
		final String desc = "[appId:" + appId + "][session:" + session + "]";
		LOG.i(TAG, desc + " get device list ...");

		Executor.execute(new RunNoThrowable(desc) {

			@Override
			public void rundo() {
				int rcode = -1;
				long start = System.currentTimeMillis();

				List<Bundle> deviceList = null;

				try {
					Uri.Builder uri = getBuilder("https://passport.example/uac",
							"api/devmgr/get_device_list");
					HTTPAgent.Builder param = new HTTPAgent.Builder();
					append(param, "session", session);
					PostAgent agent = new PostAgent(uri.toString(), param.buildJSON());
					agent.execute();

					long mi = System.currentTimeMillis() - start;
					if (agent.ok()) {
						// The device list is read from the reply with getBundles and passed to the
						// listener as is.
						deviceList = agent.getBundles();
						rcode = 0;
						LOG.i(TAG, desc + "[millis:" + mi
								+ "] get device list ok(" + deviceList + ")");
					} else {
						rcode = agent.getRcode();
						LOG.e(TAG, desc + "[millis:" + mi
								+ "] get device list failed(" + rcode + ")");
					}
				} catch (Exception e) {
					long mi = System.currentTimeMillis() - start;
					LOG.e(TAG, desc + "[millis:" + mi
							+ "] get device list failed(Exception)", e);
				} finally {
					if (rcode == 0) {
						handleDeviceListCallback(deviceList, handler, listener);
					} else {
						handleErrorCallback(new ErrInfo(rcode), handler, listener);
					}
				}
			}

		});

		return 0;
	}

	@Override
	public int unbindDevice(final String session, final String password, final String deviceId,
			final Handler handler, final SessionManager.OnResultListener listener) {
		// The password goes through the same getMD5String call as in refreshSession and
		// destroySession.
		final String _password = EncryptUtils.getMD5String(password);
		final String desc = "[appId:" + appId + "][session:" + session + "][deviceId:" + deviceId + "]";
		LOG.i(TAG, desc + " unbind device ...");

		Executor.execute(new RunNoThrowable(desc) {

			@Override
			public void rundo() {
				int rcode = -1;
				long start = System.currentTimeMillis();

				try {
					Uri.Builder uri = getBuilder("https://passport.example/uac",
							"api/devmgr/unbind");
					HTTPAgent.Builder param = new HTTPAgent.Builder();
					append(param, "session", session);
					// devid is the deviceId argument naming the device to unbind, not the id this
					// manager's constructor set.
					append(param, "devid", deviceId);
					append(param, "pwd", _password);
					PostAgent agent = new PostAgent(uri.toString(), param.buildJSON());
					agent.execute();

					long mi = System.currentTimeMillis() - start;
					if (agent.ok()) {
						rcode = 0;
						LOG.i(TAG, desc + "[millis:" + mi
								+ "] unbind device ok");
					} else {
						rcode = agent.getRcode();
						LOG.e(TAG, desc + "[millis:" + mi
								+ "] unbind device failed(" + rcode + ")");
					}
				} catch (Exception e) {
					long mi = System.currentTimeMillis() - start;
					LOG.e(TAG, desc + "[millis:" + mi
							+ "] unbind device failed(Exception)", e);
				} finally {
					if (rcode == 0) {
						handleResultCallback(handler, listener);
					} else {
						handleErrorCallback(new ErrInfo(rcode), handler, listener);
					}
				}
			}

		});

		return 0;
	}

	@Override
	public int authenticate(final String session, final Handler handler,
			final SessionManager.OnResultListener listener) {
		final String desc = "[appId:" + appId + "][session:" + session + "]";
		LOG.i(TAG, desc + " authenticate ...");

		Executor.execute(new RunNoThrowable(desc) {

			@Override
			public void rundo() {
				int rcode = -1;
				long start = System.currentTimeMillis();

				try {
					Uri.Builder uri = getBuilder("https://passport.example/uac",
							"api/session/authenticate");
					HTTPAgent.Builder param = new HTTPAgent.Builder();
					append(param, "session", session);
					PostAgent agent = new PostAgent(uri.toString(), param.buildJSON());
					agent.execute();

					long mi = System.currentTimeMillis() - start;
					if (agent.ok()) {
						rcode = 0;
						LOG.i(TAG, desc + "[millis:" + mi
								+ "] authenticate ok");
					} else {
						rcode = agent.getRcode();
						LOG.e(TAG, desc + "[millis:" + mi
								+ "] authenticate failed(" + rcode + ")");
					}
				} catch (Exception e) {
					long mi = System.currentTimeMillis() - start;
					LOG.e(TAG, desc + "[millis:" + mi
							+ "] authenticate failed(Exception)", e);
				} finally {
					if (rcode == 0) {
						handleResultCallback(handler, listener);
					} else {
						handleErrorCallback(new ErrInfo(rcode), handler, listener);
					}
				}
			}

		});

		return 0;
	}

	/* Handle */

	final void handleTokenCallback(final Token token, final Handler handler, final SessionManager.OnTokenListener listener) {
		// With a handler, the listener runs wherever that Handler's looper runs. Without one, it
		// runs at once on the thread that ran the request task.
		if (handler != null) {
			handler.post(new RunNoThrowable() {
				@Override
				public void rundo() {
					// The null check sits inside the posted task, so a null listener turns the
					// post into a no-op instead of a failure.
					if (listener != null) {
						listener.onResult(token);
					}
				}
			});
		} else {
			if (listener != null) {
				listener.onResult(token);
			}
		}
	}

	/**
	 * Same dispatch rule as handleTokenCallback, used by both getSession and refreshSession.
	 */
	final void handleSessionCallback(final String session, final Handler handler, final SessionManager.OnSessionListener listener) {
		if (handler != null) {
			handler.post(new RunNoThrowable() {
				@Override
				public void rundo() {
					if (listener != null) {
						listener.onResult(session);
					}
				}
			});
		} else {
			if (listener != null) {
				listener.onResult(session);
			}
		}
	}

	/**
	 * Shared by every call whose success carries no data, such as destroySession, putClientId,
	 * removeClientId, unbindDevice and authenticate.
	 */
	final void handleResultCallback(final Handler handler, final SessionManager.OnResultListener listener) {
		if (handler != null) {
			handler.post(new RunNoThrowable() {
				@Override
				public void rundo() {
					if (listener != null) {
						listener.onSuccess();
					}
				}
			});
		} else {
			if (listener != null) {
				listener.onSuccess();
			}
		}
	}

	/**
	 * Receives OnTokenListener, OnSessionListener, OnResultListener and OnDeviceListListener from
	 * the methods above, so each of those types must be an OnErrorListener for this code to
	 * compile.
	 */
	final void handleErrorCallback(final ErrInfo errInfo, final Handler handler, final SessionManager.OnErrorListener listener) {
		if (handler != null) {
			handler.post(new RunNoThrowable() {
				@Override
				public void rundo() {
					if (listener != null) {
						listener.onError(errInfo);
					}
				}
			});
		} else {
			if (listener != null) {
				listener.onError(errInfo);
			}
		}
	}

	/**
	 * Delivers the list from getDeviceList under the same Handler rule as the other callbacks.
	 */
	final void handleDeviceListCallback(final List<Bundle> deviceList, final Handler handler, final SessionManager.OnDeviceListListener listener) {
		if (handler != null) {
			handler.post(new RunNoThrowable() {
				@Override
				public void rundo() {
					if (listener != null) {
						listener.onResult(deviceList);
					}
				}
			});
		} else {
			if (listener != null) {
				listener.onResult(deviceList);
			}
		}
	}
}
