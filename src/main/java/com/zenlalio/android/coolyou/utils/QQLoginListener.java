/*
 * Listener that QQLoginRunnable hands to the Tencent SDK; it keeps the task and its ShareHelper,
 * and ignores cancel and error.
 */
package com.zenlalio.android.coolyou.utils;

import com.tencent.tauth.UiError;

final class QQLoginListener extends QQBaseListener{
	final QQLoginRunnable task;
	QQLoginListener(QQLoginRunnable task){
		super(task.owner);
		this.task = task;
	}
	@Override
	public void onCancel() {
	}

	@Override
	public void onError(UiError arg0) {
	}
}
