/*
 * Wraps the base web-service calls so that successful results also update local persistence before
 * reaching the caller. Each override calls the superclass with its own listener. On result 0, that
 * listener saves or clears the stored login data, and a failed save turns the result into 5004.
 * Instances are built only through createApi. Every method returns true at once, and the real
 * outcome arrives through the listener.
 */
package com.zalrelor.uac.android.common.ws2;

import android.content.Context;
import android.os.Handler;

import com.zalrelor.uac.android.common.storage.LoginInfo;
import com.zalrelor.uac.android.common.storage.Persistence;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import com.zalrelor.uac.android.common.util.LOG;

public class WsApi extends BasicWsApi {
	
	private static final String TAG = "WsApi";
	
	Persistence persistence = null;

	private WsApi(Context context, Handler handler, Persistence persistence) {
		super(context, handler);
		this.persistence = persistence;
	}
	
	public static WsApi createApi(Context context, Handler handler, Persistence persistence) {
		// With no persistence given, the settings-backed store for this Context is used.
		if (persistence == null) {
			persistence = SettingsPersistence.get(context);
		}
		return new WsApi(context, handler, persistence);
	}

	public boolean changePassword(final String account, final String uid,
			String sid, final String oldPassword, final String newPassword,
			final String synchUser, final OnCommonListener listener) {
		super.changePassword(uid, sid, oldPassword, newPassword, synchUser,
				new OnCommonListener() {
					public void onDone(int result) {
						// Only a successful server result leads to saving the new password. Any
						// other code passes to the caller unchanged.
						if (result == 0){
							if (persistence.updatePwd(account, newPassword)) {
								result = 0;
							} else {
								// 5004 means the server accepted the change but the local store
								// was not updated.
								result = 5004;
							}
							if (result != 0) {
								LOG.e(TAG, "[account:" + account + "] save pwd failed");
							}
						}
						if (listener != null) {
							listener.onDone(result);
						}
					}
				});
		return true;
	}
	
	@Override
	public boolean login(final String account, final String password,
			String deviceId, final OnLoginListener listener) {
		super.login(account, password, deviceId, new OnLoginListener() {
			@Override
			public void onDone(int result, final String uid, final String sid) {
				if (result == 0) {
					// Credentials and the returned uid and sid are saved together. The uid and sid
					// still reach the caller when saving fails and the result becomes 5004.
					LoginInfo loginInfo = new LoginInfo(account, password, uid, sid);
					if (persistence.putLoginInfo(loginInfo)) {
						result = 0;
					} else {
						result = 5004;
					}
					if (result != 0) {
						LOG.e(TAG, "[account:" + account + "][uid:" + uid
								+ "] set login info failed");
					}
				}
				if (listener != null) {
					listener.onDone(result, uid, sid);
				}
			}
			
		});
		return true;
	}

	@Override
	public boolean logout(final String uid, String sid, String synchUser,
			String token, final OnCommonListener listener) {
		super.logout(uid, sid, synchUser, token, new OnCommonListener() {

			@Override
			public void onDone(int result) {
				// Local login info and this uid's user info are cleared only after the server
				// confirms logout. On any other result, local state is left as it was.
				if (result == 0) {
					persistence.clearLoginInfo();
					persistence.removeUserInfo(uid);
				}
				
				if (listener != null) {
					listener.onDone(result);
				}
			}
		});
		return true;
	}
}
