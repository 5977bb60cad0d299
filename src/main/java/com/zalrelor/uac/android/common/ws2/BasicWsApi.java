/*
 * Runs account, user-centre and app-centre requests against a remote service and reports each
 * outcome to a caller-supplied listener. The constructor builds one RequestBuilder that every
 * method later reads, along with the Handler. Each public method follows the same order: build a
 * log prefix, hand a task to Executor.execute, build an HTTPAgent for the operation, call
 * execute(), check ok(), read the named response fields, and finally pass the result code and
 * those fields to the listener through a CallbackHandler. The boolean return carries no outcome,
 * since true is returned unconditionally; callers learn success only through the listener's result
 * code.
 */
package com.zalrelor.uac.android.common.ws2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

import com.zalrelor.uac.android.common.util.EncryptUtils;
import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SystemUtils;
import com.zalrelor.uac.android.common.ws.HTTPAgent;

public class BasicWsApi {

	/**
	 * Tag given to every LOG call in this class, so all request traces can be filtered together.
	 */
	private static final String TAG = "BasicWsApi";
	
	/**
	 * Read from the field each time a request finishes, not when it starts. Reassigning this
	 * public field while a request is in flight changes which Handler that request's
	 * CallbackHandler receives.
	 */
	public Handler handler = null;
	/**
	 * Shared by every request method and read inside each task when it runs, so a replacement
	 * takes effect for requests whose task has not yet built its HTTPAgent.
	 */
	public RequestBuilder requestBuilder = null;

	/**
	 * Device id and model are looked up once here and fixed into the builder, so every request
	 * from this instance carries the values seen at construction.
	 */
	public BasicWsApi(Context context, Handler handler) {
		this.handler = handler;
		this.requestBuilder = RequestBuilder.createBuilder(
															context, 
															SystemUtils.getDeviceId(context), 
															SystemUtils.getDeviceModel());
	}
	
	/*
	 * Register used interfaces;
	 */
	/* register quickly */
	public boolean registerQuickly(final String appId, final OnRegisterQuicklyListener listener) {
		// The prefix tags log lines and is also handed to RunNoThrowable and CallbackHandler; for
		// appId "A1" it reads "[appId:A1]".
		final String prefix = new StringBuilder().append("[appId:").append(appId).append("]").toString();
		LOG.d(TAG, prefix + " register quickly ...");
		// The request is wrapped in a task rather than run inline, and this method returns without
		// inspecting its result.
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				// Result fields start as null so that on any failure the listener receives nulls
				// in their place.
				String accountid = null, account = null, password = null, nickname = null;
				long startTime = 0, millis = 0;
				// A result code of -1 marks the exception path, 0 marks success, and any other
				// value is the code reported by the agent on a failed response.
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try { 
					// Building the agent sits inside the try, so an exception from the builder is
					// logged and reported as -1 like one from the network call.
					HTTPAgent agent = requestBuilder.buildQuickRegister(appId);
					agent.execute();
					// Measured right after execute(), so the value covers the full request round
					// trip but not the field reads that follow.
					millis = System.currentTimeMillis() - startTime;
					if ( ! agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] register quickly failed(" + rcode + ")");
					} else {
						// Fields are read by name only after ok() is true; on a failed response
						// they stay null.
						accountid = agent.getString("accountid");
						account = agent.getString("account");
						password = agent.getString("password");
						nickname = agent.getString("nickname");
						// The code is set to 0 only after all four reads succeed; if a read
						// throws, the listener gets -1 together with whichever fields were already
						// filled.
						rcode = 0;
						// The password slot is written as "***" so the returned password never
						// appears in the log.
						LOG.i(TAG, prefix + "[millis:" + millis + "] register quickly ok("+accountid+","+account+","+"***"+","+nickname+")");
					}
				} catch(Exception e) {
					// Recomputed here because the exception may come before the timing at the top
					// of the try was taken; otherwise millis would log as 0.
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] register quickly failed(Exception)", e);
				} finally {
					// The results are copied into final locals because the anonymous
					// CallbackHandler subclass can only capture effectively final variables.
					final int frcode = rcode;
					final String faccountid = accountid;
					final String faccount = account;
					final String fpassword = password;
					final String fnickname = nickname;
					// The finally block reaches this callback on success, failure code and
					// exception alike, so the listener always hears back unless the task itself
					// never runs.
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode, faccountid, faccount, fpassword, fnickname);
						}
					}.exec();
				}
			}
		});
		// true is returned before the request has finished, whatever its outcome.
		return true;
	}
	
	/* register phone get activateCode*/
	public boolean registerPhoneGetActivateCode(final String phone, final String appId, final OnCommonListener listener) {
		// For phone "p" and appId "a" the prefix reads "[phone:p][appId:a]".
		final String prefix = new StringBuilder().append("[phone:").append(phone).append("][appId:").append(appId).append("]").toString();
		LOG.d(TAG, prefix + " register phone get activate code ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try { 
					// The request builder receives phone before appId, the same order as this
					// method's parameters.
					HTTPAgent agent = requestBuilder.buildRegisterPhoneGetActivateCode(phone, appId);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( ! agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] register phone get activate code failed(" + rcode + ")");
					} else {
						// The response carries no fields this method reads; the listener learns
						// only the result code.
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] register phone get activate code ok");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] register phone get activate code failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode);
						}
					}.exec();
				}
			}
		});
		return true;
	}
	
	/* register phone */
	public boolean registerPhone(final String phone, final String activateCode, 
								 final String password, final String nickname, 
								 final String appId, final OnRegisterListener listener) {
		// The password is hashed on the calling thread before the task is queued, and only the
		// hash is captured by the task.
		final String md5Pwd = EncryptUtils.getMD5String(password);
		// Activation code and nickname are logged as given, while the password slot is masked as
		// "***".
		final String prefix = new StringBuilder().append("[phone:").append(phone).
						append("][activateCode:").append(activateCode).
						append("][password:").append("***").
						append("][nickname:").append(nickname).
						append("][appId:").append(appId).
						append("]").toString();
		LOG.d(TAG, prefix + " register phone ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				String uid = null, sid = null;
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					// The builder receives phone, appId, the hashed password and nickname, in that
					// order.
					HTTPAgent agent = requestBuilder.buildRegisterPhone(phone, appId, md5Pwd, nickname);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( ! agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] register phone failed(" + rcode + ")");
					} else {
						// On success the listener receives uid and sid read from the response; on
						// failure both stay null.
						uid = agent.getString("uid");
						sid = agent.getString("sid");
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] register phone result(0)("+uid + "," + sid + ")");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] register phone failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					final String fuid = uid, fsid = sid;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode, fuid, fsid);
						}
					}.exec();
				}
			}
		});
		return true;
	}
	
	/*
	 * Login used interfaces;
	 */
	public boolean login(final String account, final String password, 
						 final String appId, final OnLoginListener listener) {
		// Like registerPhone, only the hashed form of the password is captured by the task and
		// sent.
		final String md5Pwd = EncryptUtils.getMD5String(password);
		final String prefix = new StringBuilder().append("[login][account:").
									append(account).
									append("][password:").
									append("***").
									append("][appId:").
									append(appId).
									append("]").toString();
		LOG.d(TAG, prefix + " login ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				String uid = null, sid = null;
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					// The builder is given account, the hashed password and appId.
					HTTPAgent agent = requestBuilder.buildLogin(account, md5Pwd, appId);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( ! agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] login failed(" + rcode + ")");
					} else {
						// uid and sid are logged in plain form on success, together with the
						// elapsed time.
						uid = agent.getString("uid");
						sid = agent.getString("sid");
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] login result(0)("
										+ uid + "," + sid + ")");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] login failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					final String fuid = uid, fsid = sid;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode, fuid, fsid);
						}
					}.exec();
				}
			}
		});
		return true;
	}
	
	
	/*
	 * Third user login interface
	 */
	public boolean loginThird(final String account,
			                  final String password,
			                  final String appId,
			                  final OnLoginThirdListener listener) {
		// The password is masked in the prefix, but it is passed to buildLoginThird as given, with
		// no EncryptUtils call in this method.
		final String prefix = new StringBuilder().append("[loginThird][account:").
											      append(account).
											      append("][password:").
											      append("***").
											      append("][appId:").
											      append(appId).
											      append("]").toString();
		LOG.d(TAG, prefix + " login third ...");
		Executor.execute(new Executor.RunNoThrowable(prefix){
			@Override
			public void rundo(){
				String uid = null, sid = null, nickname = null, sex = null;
				long startTime = 0,millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					HTTPAgent agent = requestBuilder.buildLoginThird(account, password, appId);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( ! agent.ok() ){
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] login third failed(" + rcode + ")");
					} else {
						// Four response fields are read on success; a throw partway through leaves
						// the earlier ones set while the code stays -1.
						uid = agent.getString("uid");
						sid = agent.getString("sid");
						nickname = agent.getString("nickname");
						sex = agent.getString("sex");
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] login third result(0)(" + uid + ","
											+ sid + "," + nickname + "," + sex + ")");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] login third failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					final String fuid = uid, fsid = sid, fnickname = nickname, fsex = sex;
					new CallbackHandler(prefix, handler, listener){
						protected void callback(){
							listener.onDone(frcode, fuid, fsid, fnickname, fsex);
						}
					}.exec();
				}
			}
		});
		return true;
	}
	
	
	public boolean logout(final String uid, final String sid, final String password,
							final String appId, final OnCommonListener listener) {
		// The hashed password is what the task captures; uid and sid appear in the log prefix as
		// given.
		final String md5Pwd = EncryptUtils.getMD5String(password);
		final String prefix = new StringBuilder().append("[logout][uid:").
									append(uid).
									append("][sid:").
									append(sid).
									append("][password:").
									append("***").
									append("][appId:").
									append(appId).
									append("]").toString();
		LOG.d(TAG, prefix + " logout ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					// The builder is given uid, sid, the hashed password and appId.
					HTTPAgent agent = requestBuilder.buildLogout(uid, sid, md5Pwd, appId);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( ! agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] logout failed(" + rcode + ")");
					} else {
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] logout ok");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] logout failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode);
						}
					}.exec();
				}
			}
		});
		return true;
	}
	
	/*
	 * Some common interfaces;
	 */
	/* get basic user info */
	public boolean getBasicUserInfo(final String uid, final String sid,
			    					final String appId, final OnBundleListener listener) {
		// For uid "u", sid "s" and appId "a" the prefix reads
		// "[getBasicUserInfo][uid:u][sid:s][appId:a]".
		final String prefix = new StringBuilder().append("[getBasicUserInfo][uid:").
							         append(uid).append("][sid:").
							         append(sid).append("][appId:").
							         append(appId).append("]").toString();
		LOG.d(TAG, prefix + " get basic user info ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				Bundle bundle = null;
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					HTTPAgent agent = requestBuilder.buildGetBasicUserInfo(uid, sid, appId);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( !agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] get basic user info failed(" + rcode + ")");
					} else {
						// The agent's whole response bundle is handed to the listener rather than
						// any single named field.
						bundle = agent.getBundle();
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] get basic user info result(0)(" + bundle + ")");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] get basic user info failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					final Bundle fbundle = bundle;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode, fbundle);
						}
					}.exec();
				}
			}
		});
		return true;
	}
	
	/* check authorized */
	public boolean checkAuthorized(final String uid, final String appId, 
								   final String scope, final OnCommonListener listener) {
		// The prefix carries uid, appId and scope; no session id takes part in this request.
		final String prefix = new StringBuilder().append("[checkAuthorized][uid:").
						append(uid).append("][appId:").
						append(appId).append("][scope:").
						append(scope).append("]").toString();
		LOG.d(TAG, prefix + "] check authorized ...");
		Executor.execute(new Executor.RunNoThrowable(prefix){
			@Override
			public void rundo() {
				String result = null;
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					HTTPAgent agent = requestBuilder.buildCheckAuthorized(uid, appId, scope);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( !agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] check authorized failed(" + rcode + ")");
					} else {
						// A code of 0 only means the request succeeded; the authorization answer
						// itself is the result string, passed to the listener as read.
						result = agent.getString("result");
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] check authorized result(0)(" + result + ")");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] check authorized failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					final String fresult = result;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode, fresult);
						}
					}.exec();
				}
			}
		});
		return true;
	}
	
	/* change password */
	public boolean changePassword(final String uid, final String sid, final String oldpwd, 
								  final String newpwd, final String appId, final OnCommonListener listener) {
		// Both passwords are hashed up front, and the log prefix masks each as "***".
		final String md5OldPwd = EncryptUtils.getMD5String(oldpwd);
		final String md5NewPwd = EncryptUtils.getMD5String(newpwd);
		final String prefix = new StringBuilder().append("[uid:").
						append(uid).append("][oldpwd:").append("***").
						append("][newpwd:").append("***").
						append("][appId:").append(appId).append("]").toString();
		LOG.d(TAG, prefix + " change password ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					// The builder is given uid, sid, both hashed passwords and appId, old before
					// new.
					HTTPAgent agent = requestBuilder.buildChangePassword(uid, sid, md5OldPwd, md5NewPwd, appId);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( ! agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] change password failed(" + rcode + ")");
					} else {
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] change password result(0)");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] change password failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode);
						}
					}.exec();
				}
			}
		});
		return true;
	}


	/* usercenter */
	/* get user logo */
	public boolean getUserLogo(final String logo, final OnLogoListener listener) {
		// The logo value is logged as given and passed straight to buildGetUserLogo.
		final String prefix = new StringBuilder().append("[logoUrl:").append(logo).append("]").toString();
		LOG.d(TAG, prefix + " get user logo ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				byte[] data = null;
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					HTTPAgent agent = requestBuilder.buildGetUserLogo(logo);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( ! agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] get user logo failed(" + rcode + ")");
					} else {
						// The raw response body is returned as bytes rather than parsed into named
						// fields.
						data = agent.getBody();
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] get user logo result(0)");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] get user logo failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					final byte[] fdata = data;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback(){
							listener.onDone(frcode, fdata);
						}
					}.exec();
				}
			}
		});
		return true;
	}
	
	/* get total score */
	public boolean getTotalScore(final String uid, final String sid, 
								 final String appId, final OnTotalScoreListener listener) {
		// The prefix holds only uid and sid; appId goes to the request but not into the log.
		final String prefix = new StringBuilder().append("[uid:").append(uid).append("][sid:").append(sid).append("]").toString();
		LOG.d(TAG, prefix + " get total score ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				String totalscore = null;
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					HTTPAgent agent = requestBuilder.buildGetTotalScore(uid, sid, appId);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( ! agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] get total score failed(" + rcode + ")");
					} else {
						// The score is passed on as the string read from the response, with no
						// numeric parsing here.
						totalscore = agent.getString("totalscore");
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] get total score result(0)(" + totalscore + ")");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] get total score failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					final String ftotalscore = totalscore;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode, ftotalscore);
						}
					}.exec();
				}
			}
		});
		return true;
	}
	
	/* get exchange records */
	public boolean getExchangeRecords(final String uid, final String sid, final String appId, final int pageOffset,
									  final int pageSize, final int pageNum, final OnBundlesListener listener) {
		// All three paging values are written into the prefix, so a failing page can be identified
		// from the log alone.
		final String prefix = new StringBuilder().append("[uid:").append(uid).append("][sid:").append(sid).append("][appId:").
				append(appId).append("][pageOffset:").append(pageOffset).append("][pageSize:").append(pageSize).append("][pageNum:").
				append(pageNum).append("]").toString();
		LOG.d(TAG, prefix + " get exchange records ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				List<Bundle> list = null;
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					// The paging arguments reach the builder unchanged; no range checks are
					// applied in this method.
					HTTPAgent agent = requestBuilder.buildGetExchangeRecords(uid, sid, appId, 
																			 pageOffset, pageSize, pageNum);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( ! agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] get exchange records failed(" + rcode + ")");
					} else {
						// Records are read as a list of bundles under the "item" key, and the
						// whole list is logged on success.
						list = agent.getList("item");
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] get exchange records result(0)(" + list + ")");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] get exchange records failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					final List<Bundle> flist = list;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode, flist);
						}
					}.exec();
				}
			}
		});
		return true;
	}
	
	/* get consume records */
	public boolean getConsumeRecords(final String uid, final String sid, final String appId, final int pageOffset,
									 final int pageSize, final int pageNum, final OnBundlesListener listener) {
		// Built the same way as the exchange-records prefix, so log lines from the two calls
		// differ only in their message text.
		final String prefix = new StringBuilder().append("[uid:").append(uid).append("][sid:").append(sid).append("][appId:").
				append(appId).append("][pageOffset:").append(pageOffset).append("][pageSize:").append(pageSize).append("][pageNum:").
				append(pageNum).append("]").toString();
		LOG.d(TAG, prefix + " get consume records ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				List<Bundle> list = null;
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					// Same argument order as the exchange-records request: uid, sid, appId, then
					// offset, size and page number.
					HTTPAgent agent = requestBuilder.buildGetConsumeRecords(uid, sid, appId, 
																			pageOffset, pageSize, pageNum);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( ! agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] get consume records failed(" + rcode + ")");
					} else {
						// Consume records are also read from the "item" key of the response.
						list = agent.getList("item");
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] get consume records result(0)(" + list + ")");
					}
				} catch(Exception e) {
				millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] get consume records failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					final List<Bundle> flist = list;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode, flist);
						}
					}.exec();
				}
			}
		});
		return true;
	}

	/* get token */
	public boolean getToken(final String uid,
							final String sid, final String appId, 
							final String cid, final String scope,
							final OnTokenListener listener) {
		// cid is logged under the "appKey" label.
		final String prefix = new StringBuilder().append("[uid:").append(uid).append("][sid:").append(sid).
				append("][appId:").append(appId).append("][appKey:").
				append(cid).append("][scope:").append(scope).append("]").toString();
		LOG.d(TAG, prefix + " get token ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				String token = null;
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					// The builder takes uid, appId, scope, then cid, an order that differs from
					// this method's parameters; sid appears only in the log prefix.
					HTTPAgent agent = requestBuilder.buildGetToken(uid, appId, scope, cid);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( ! agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] get token failed(" + rcode + ")");
					} else {
						// The token is handed to the listener but is not written to the success
						// log line, which records only the elapsed time.
						token = agent.getString("token");
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] get token result(0)");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] get token failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					final String ftoken = token;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode, ftoken);
						}
					}.exec();
				}
			}
		});
		return true;
	}

	//app center
	/* get app info */
	public boolean getAppInfo(final String appId, final OnBundleListener listener) {
		// Only appId is needed; no user or session values take part in this request.
		final String prefix = new StringBuilder().append("[getAppInfo][appId:").append(appId).append("]").toString();
		LOG.d(TAG, prefix + " get appInfo ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				Bundle bundle = null;
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					HTTPAgent agent = requestBuilder.buildGetAppInfo(appId);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( !agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] get appInfo failed(" + rcode + ")");
					} else {
						// As with basic user info, the whole response bundle is passed on as read.
						bundle = agent.getBundle();
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] get appInfo result(0)(" + bundle + ")");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] get appInfo failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					final Bundle fbundle = bundle;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode, fbundle);
						}
					}.exec();
				}
			}
		});

		return true;
	}
	
	/*
	 * Find password used interfaces;
	 */
	public boolean findpwdPhoneGetActivateCode(final String phone, final String appId, final OnCommonListener listener) {
		// Same prefix shape as registerPhoneGetActivateCode, so the two flows are told apart by
		// the message text that follows.
		final String prefix = new StringBuilder().append("[phone:").append(phone).append("][appId:").append(appId).append("]").toString();
		LOG.d(TAG, prefix + " findpwd phone get activate code ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					// The builder receives phone and appId, in the same order as this method's
					// parameters.
					HTTPAgent agent = requestBuilder.buildFindpwdPhoneGetActivateCode(phone, appId);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( !agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] findpwd phone get activate code failed(" + rcode + ")");
					} else {
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] findpwd phone get activate code ok");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] findpwd phone get activate code failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							listener.onDone(frcode);
						}
					}.exec();
				}
			}
		});
		
		return true;
	}
	
	public boolean findpwdPhoneSetPwd(final String phone, final String activateCode, 
									  final String password, final String appId, final OnCommonListener listener) {
		// The new password is hashed before queuing, while the activation code is logged and sent
		// as given.
		final String md5Pwd = EncryptUtils.getMD5String(password);
		final String prefix = new StringBuilder().append("[phone:").append(phone).append("][activateCode:").
				append(activateCode).append("][password:").append("***").
				append("][appId:").append(appId).append("]").toString();
		LOG.d(TAG, prefix + " findpwd phone set pwd ...");
		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = 0, millis = 0;
				int rcode = -1;
				startTime = System.currentTimeMillis();
				try {
					// The builder is given phone, activation code, the hashed password and appId.
					HTTPAgent agent = requestBuilder.buildFindpwdPhoneSetPwd(phone, activateCode, md5Pwd, appId);
					agent.execute();
					millis = System.currentTimeMillis() - startTime;
					if ( !agent.ok() ) {
						rcode = agent.getRcode();
						LOG.e(TAG, prefix + "[millis:" + millis + "] findpwd phone set pwd failed(" + rcode + ")");
					} else {
						rcode = 0;
						LOG.i(TAG, prefix + "[millis:" + millis + "] findpwd phone set pwd ok");
					}
				} catch(Exception e) {
					millis = System.currentTimeMillis() - startTime;
					LOG.e(TAG, prefix + "[millis:" + millis + "] findpwd phone set pwd failed(Exception)", e);
				} finally {
					final int frcode = rcode;
					new CallbackHandler(prefix, handler, listener) {
						protected void callback() {
							// The listener receives only the result code: 0 when the reset
							// succeeded, otherwise the agent's code or -1.
							listener.onDone(frcode);
						}
						
					}.exec();
				}
			}
		});
		
		// Returns true even when the reset later fails; the outcome arrives only through the
		// listener.
		return true;
	}

}
