/*
 * Runnable that ShareHelper.shareToQQ starts on a new thread. It holds the Tencent instance,
 * activity and share Bundle, and passes them with a fresh QQLoginListener to that instance's a
 * method.
 */
package com.zenlalio.android.coolyou.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

final class QQLoginRunnable implements Runnable{
	final Tencent tencent;
	final Activity activity;
	final Bundle params;
	final ShareHelper owner;
	QQLoginRunnable(ShareHelper owner,Tencent tencent, Activity activity, Bundle params){
		this.owner=owner;
		this.tencent = tencent;
		this.activity = activity;
		this.params = params;
	}
	@Override
	public void run() {
		tencent.a(activity, params, new QQLoginListener(this));
	}
}
