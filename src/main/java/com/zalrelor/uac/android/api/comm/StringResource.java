package com.zalrelor.uac.android.api.comm;

import android.util.SparseArray;

/**
 * Maps result codes (the account server's and the SDK's own) to L10NString keys.
 */
public class StringResource {
	private static final SparseArray<String> keys = new SparseArray<String>();

	static {
		keys.put(-1, "umgr_rcode_fail");
		keys.put(1102, "umgr_rcode_user_not_exist");
		keys.put(1103, "umgr_rcode_password_error");
		keys.put(1104, "umgr_rcode_user_exist");
		keys.put(1107, "umgr_rcode_user_unlogined");
		keys.put(1163, "umgr_rcode_login_again");
		keys.put(1170, "umgr_error_illigel_authcode");
		keys.put(2013, "umgr_rcode_token_expired");
		keys.put(3000, "umgr_rcode_network_error");
		keys.put(3006, "umgr_rcode_network_unavailable");
		keys.put(5000, "umgr_error_illigel_username");
		keys.put(5001, "umgr_error_illigel_authcode");
		keys.put(5002, "umgr_rcode_input_empty");
		keys.put(5004, "umgr_rcode_save_failed");
	}

	/** The key for the code; codes without their own text share "umgr_rcode_fail". */
	public static String getKeyByRcode(int rcode) {
		return keys.get(rcode, "umgr_rcode_fail");
	}
}
