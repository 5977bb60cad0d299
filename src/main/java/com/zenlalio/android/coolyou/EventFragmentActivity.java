/*
 * Minimal FragmentActivity base: it registers with ActivityRegistry for its lifetime and pairs the
 * f and MobclickAgent tracking calls in onResume and onPause, without the statistics setup,
 * lifecycle logging or wrapper layout of BaseActivity.
 */
package com.zenlalio.android.coolyou;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.a.a.f;
import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.utils.ActivityRegistry;

public class EventFragmentActivity extends FragmentActivity {
	
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before the superclass teardown, undoing the add in onCreate.
		ActivityRegistry.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		f.a(this);// 监测Activity或Fragment的启动
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		f.b(this);// 监测Activity或Fragment的停止
		MobclickAgent.onPause(this);
	}

}
