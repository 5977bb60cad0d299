/*
 * Background thread that passes the owner's c, a fixed URL, "GET" and the bundle to e.a, hands the
 * JSONObject from q.d to l.access$3700, then zeroes the owner's g even if a step threw.
 */
package com.tencent.d;

import android.os.Bundle;

import org.json.JSONObject;

class m extends Thread {
	final l b;
	final Bundle a;

	m(l owner, Bundle params) {
		this.b = owner;
		this.a = params;
	}

	@Override
	public void run() {
		try {
			JSONObject response = q.d(e.a(this.b.c, "http://cgi.connect.qq.com/qqconnectopen/openapi/policy_conf", "GET", this.a).a);
			l.access$3700(this.b, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
        this.b.g = 0;
	}
}
