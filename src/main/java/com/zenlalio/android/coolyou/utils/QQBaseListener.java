/*
 * IUiListener that ignores every Tencent SDK callback; subclasses override only the outcomes they
 * need and keep a ShareHelper reference.
 */
package com.zenlalio.android.coolyou.utils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQBaseListener implements IUiListener{
	final ShareHelper owner;
	QQBaseListener(ShareHelper owner){
		this.owner=owner;
	}
	@Override
	public void onComplete(Object arg0) {
	}
	@Override
	public void onError(UiError arg0) {
	}
	@Override
	public void onCancel() {
	}
}
