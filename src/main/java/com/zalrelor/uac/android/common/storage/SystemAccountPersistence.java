/*
 * Keeps one signed-in login in the Android account store, under the fixed account type
 * "com.zalrelor.uac". putLoginInfo first removes every account of that type and then adds a single
 * new one, so later reads take the first account as the current login. The password is stored
 * encoded with the user name as the second argument, and the refresh ticket is stored as user
 * data. Tokens and file ids are written as more user data on that same account. Most other
 * Persistence methods are stubs that only log a warning and return a fixed value.
 */
package com.zalrelor.uac.android.common.storage;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.zalrelor.uac.android.common.util.DESEncoder;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.ws2.Token;

public class SystemAccountPersistence implements Persistence {
	private final static String TAG = "SystemAccountPersistence";

	private static final String COLUMN_PREFERRED = "preferred";
	private static final String COLUMN_RTKT = "rtkt";
	private static final String COLUMN_UID = "uid";

	/**
	 * Single shared instance handed out by get; it stays null until the first call.
	 */
	private static Persistence persistence = null;
	private AccountManager accountManager = null;

	private SystemAccountPersistence(Context context) {
		this.accountManager = AccountManager.get(context);
	}

	/**
	 * Synchronized, so two threads calling at the same time cannot each build an instance; the
	 * application context is used so the singleton does not hold on to the caller's Activity.
	 */
	public static synchronized Persistence get(Context context) {
		if (null == persistence) {
			context = context.getApplicationContext();
			persistence = new SystemAccountPersistence(context);
		}
		return persistence;
	}

	private boolean insertLoginInfo(LoginInfo loginInfo) {
		boolean ok = false;

		try {
			Account account = new Account(loginInfo.getUser(), "com.zalrelor.uac");
			// The user name is the second argument here, and getLoginInfo decodes with the stored
			// account name, so the two must stay equal for the password to read back.
			String pwd = DESEncoder.encB64(loginInfo.getPwd(), loginInfo.getUser());

			Bundle userData = new Bundle();
			userData.putString(COLUMN_UID, loginInfo.getUid());
			userData.putString(COLUMN_PREFERRED, "1");
			userData.putString(COLUMN_RTKT, loginInfo.getRTKT());
			// The ticket is written under both keys; getLoginInfo reads rtkt first and falls back
			// to sid.
			userData.putString("sid", loginInfo.getRTKT());

			// addAccountExplicitly returns false if an account with this name and type already
			// exists, which is why putLoginInfo clears all accounts before calling this.
			ok = this.accountManager.addAccountExplicitly(account, pwd, userData);

			if (ok) {
				LOG.i(TAG, "[loginInfo:" + loginInfo + "]" + " insert login info ok");
			}
			else {
				LOG.e(TAG, "[loginInfo:" + loginInfo + "]" + " insert login info failed");
			}
		} catch (Exception e) {
			LOG.e(TAG, "[loginInfo:" + loginInfo + "insert login info failed(Exception)", e);
		} catch (Throwable e) {
			LOG.e(TAG, "[loginInfo:" + loginInfo + "insert login info failed(Throwable)", e);
		}

		return ok;
	}

	@Override
	public boolean clearLoginInfo() {
		boolean ok = false;

		try {
			// Removes every account of this type, not only the current user's, so all stored
			// tokens and file ids go with them.
			Account[] accounts = this.accountManager.getAccountsByType("com.zalrelor.uac");
			if (null != accounts) {
				for (Account account : accounts) {
					AccountManagerFuture<Boolean> accountManagerFuture = this.accountManager
							.removeAccount(account, null, null);
					// getResult blocks until the removal has finished, so an insert that follows
					// does not find the old account still present.
					accountManagerFuture.getResult();
				}
			}

			LOG.i(TAG, "clear login info ok");
			ok = true;
		} catch (Throwable e) {
			LOG.e(TAG, "clear login info failed(Throwable)", e);
		}

		return ok;
	}

	@Override
	public LoginInfo getDefaultLoginInfo() {
		LOG.w(TAG, "[method:getDefaultLoginInfo] unsupported");
		return null;
	}

	@Override
	public LoginInfo getLoginInfo() {
		LoginInfo loginInfo = null;

		try {
			Account[] accounts = this.accountManager.getAccountsByType("com.zalrelor.uac");
			// With no account of this type, the method returns null.
			if (null != accounts && accounts.length > 0) {
				if (accounts.length > 1) {
					// 无法预料的异常情况
					LOG.w(TAG, "there're " + accounts.length + " login infos");
				}

				String user = accounts[0].name;
				String pwd = DESEncoder.decB64(this.accountManager.getPassword(accounts[0]), user);
				String uid = this.accountManager.getUserData(accounts[0], COLUMN_UID);
				final String sid = this.accountManager.getUserData(accounts[0], "sid");
				final String rtkt = this.accountManager.getUserData(accounts[0], COLUMN_RTKT);
				// Example: with rtkt "" and sid "abc", st is "abc"; with rtkt "xyz", st is "xyz"
				// whatever sid holds.
				final String st = TextUtils.isEmpty(rtkt) ? sid : rtkt;

				loginInfo = new LoginInfo(user, pwd, uid, st);
				LOG.i(TAG, "get login info (" + loginInfo);
			}
		} catch (Throwable e) {
			LOG.e(TAG, "get login info failed(Throwable)", e);
		}

		return loginInfo;
	}

	@Override
	public boolean getMetaBoolean(String key, boolean defaultValue) {
		LOG.w(TAG, "[method:getMetaBoolean] unsupported");
		// Returns true whatever defaultValue is passed; nothing is read.
		return true;
	}

	@Override
	public Bundle getUserInfo(String user) {
		LOG.w(TAG, "[method:getUserInfo] unsupported");
		return null;
	}

	@Override
	public String getUserItem(String user, String key) {
		LOG.w(TAG, "[method:getUserItem] unsupported");
		return null;
	}

	@Override
	public boolean putLoginInfo(LoginInfo loginInfo) {
		boolean ok = false;

		if (null == loginInfo) {
			LOG.e(TAG, "login info is null while saving");
		}
		else {
			// Clearing first keeps the store at no more than one account of this type, so
			// getLoginInfo's choice of accounts[0] is the login just written.
			this.clearLoginInfo();
			ok = this.insertLoginInfo(loginInfo);
		}

		return ok;
	}

	@Override
	public boolean putMetaBoolean(String key, boolean value) {
		LOG.w(TAG, "[method:putMetaBoolean] unsupported");
		return true;
	}

	@Override
	public boolean putUserInfo(String user, Bundle info) {
		LOG.w(TAG, "[method:putUserInfo] unsupported");
		return true;
	}

	@Override
	public boolean putUserItem(String user, String key, String value) {
		LOG.w(TAG, "[method:putUserItem] unsupported");
		return true;
	}

	@Override
	public boolean removeMetaBoolean(String key) {
		LOG.w(TAG, "[method:removeMetaBoolean] unsupported");
		return true;
	}

	@Override
	public boolean removeUserInfo(String user) {
		LOG.w(TAG, "[method:removeUserInfo] unsupported");
		return true;
	}

	@Override
	public boolean removeUserItem(String user, String key) {
		LOG.w(TAG, "[method:removeUserItem] unsupported");
		return true;
	}

	@Override
	public LoginInfo syncLoginInfo() {
		LOG.w(TAG, "[method:syncLoginInfo] unsupported");
		return null;
	}

	@Override
	public boolean updatePwd(String user, String newPwd) {
		boolean ok = false;

		try {
			Account account = new Account(user, "com.zalrelor.uac");
			// Encoded with the same user argument that getLoginInfo will use for decoding, so a
			// later read yields newPwd.
			String encPwd = DESEncoder.encB64(newPwd, user);

			this.accountManager.setPassword(account, encPwd);

			LOG.i(TAG, "[user:" + user + "] update pwd ok");
			ok = true;
		} catch (Exception e) {
			LOG.e(TAG, "[user:" + user + "] update pwd failed(Exception)", e);
		} catch (Throwable e) {
			LOG.e(TAG, "[user:" + user + "] update pwd failed(Throwable)", e);
		}

		return ok;
	}

	/** Stores the value as user data of the signed-in account; false when there is none. */
	private boolean putAccountData(String key, String value) {
		boolean ok = false;

		try {
			Account[] accounts = this.accountManager.getAccountsByType("com.zalrelor.uac");
			if (null != accounts && accounts.length > 0) {
				// Writes to the first account of the type, the same one getLoginInfo reads.
				this.accountManager.setUserData(accounts[0], key, value);
				ok = true;
			}
			else {
				LOG.e(TAG, "[key:" + key + "] no login info to put to");
			}
		} catch (Throwable e) {
			LOG.e(TAG, "[key:" + key + "] put failed(Throwable)", e);
		}

		return ok;
	}

	@Override
	public boolean putToken(String sid, String appId, Token token) {
		try {
			// Example: sid "s1" and appId "a2" give the key "token.s1.a2"; a null token throws
			// inside toJson and ends in the catch, which returns false.
			return putAccountData("token." + sid + "." + appId, token.toJson());
		} catch (Throwable e) {
			LOG.e(TAG, "[sid:" + sid + "][appId:" + appId + "] put token failed(Throwable)", e);
			return false;
		}
	}

	@Override
	public boolean putFileIds(String photoId, String fileIds) {
		return putAccountData("fileids." + photoId, fileIds);
	}

	@Override
	public boolean updateUser(String oldUser, String newUser) {
		boolean ok = false;

		LoginInfo loginInfo = this.getLoginInfo();
		if (null != loginInfo) {
			// Below API 21 the login is stored again through putLoginInfo, which removes the old
			// account and with it any token and file-id entries.
			if (Build.VERSION.SDK_INT < 21) {
				// renameAccount needs API 21: the account is stored again under the new name
				loginInfo.setUser(newUser);
				return this.putLoginInfo(loginInfo);
			}
			try {
				// rename in place so the account keeps all of its user data
				Account account = this.accountManager.renameAccount(
						new Account(loginInfo.getUser(), "com.zalrelor.uac"), newUser, null, null).getResult();
				// The password is encoded again under the new account name, because getLoginInfo
				// decodes with account.name and the old encoding used the old name.
				ok = null != account && this.updatePwd(account.name, loginInfo.getPwd());
			} catch (Throwable e) {
				LOG.e(TAG, "[user:" + newUser + "] update user failed(Throwable)", e);
			}
		}

		return ok;
	}
}
