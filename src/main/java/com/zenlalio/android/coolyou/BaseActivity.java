/*
 * Base activity for screens that wrap their layout in a FitSystemWindowRelativeLayout:
 * setContentView(int) inflates into that layout, which onCreate creates, so onCreate must run
 * first. Each lifecycle step logs the concrete class name. The activity joins ActivityRegistry in
 * onCreate and leaves it in onDestroy. onResume and onPause pair the f and MobclickAgent tracking
 * calls. The selection methods are no-op defaults returning false or 0, for subclasses to
 * override.
 */
package com.zenlalio.android.coolyou;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;

import com.a.a.f;
import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.utils.ActivityRegistry;
import com.zenlalio.android.coolyou.views.FitSystemWindowRelativeLayout;

public class BaseActivity extends FragmentActivity {

	/**
	 * Null until setSelectionManager is called; subclasses read it directly.
	 */
	protected SelectionManager mSelectionManager;
	
	
	private static final String TAG = "BaseActivity";
	private LayoutInflater mLayoutInflater;
	public FitSystemWindowRelativeLayout baseLayout;

	/**
	 * super here is FragmentActivity, so this closes the screen without running any subclass
	 * override of finish().
	 */
	public void defaultFinish() {
		super.finish();
	}

	public boolean inSelectionMode() {
		return false;
	}

	public void enterySelectionMode() {

	}

	public void leaveSelectionMode() {

	}

	public void selectAllItems() {

	}

	public int getListCount() {
		return 0;
	}
	
	public int getCheckedItemCount() {
		return 0;
	}

	public void delete() {

	}

	public void mark() {

	}

	public void cancelSelectAllItems() {

	}

	public FitSystemWindowRelativeLayout getBaseLayout() {
		return baseLayout;
	}

	public void notifyDirty() {

	}
	
	public SelectionManager getSelectionManager(SelectionManager selectionManager){
		return mSelectionManager;
	}
	
	public void setSelectionManager(SelectionManager selectionManager){
		mSelectionManager = selectionManager;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, getClass().getSimpleName() + " onCreate() invoked!!");
		super.onCreate(savedInstanceState);
		baseLayout = new FitSystemWindowRelativeLayout(this);
		// The no-title feature has to be requested before any content is set, so this stays ahead
		// of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		f.a(this, getResources().getString(R.string.base_activity_0188), true);// 初始化统计配置
		f.a(30);
		f.a(this, 1);
        MobclickAgent.updateOnlineConfig(this);//友盟在线参数
        ActivityRegistry.getInstance().addActivity(this);
	}
	

	@Override
	protected void onStart() {
		Log.d(TAG, getClass().getSimpleName() + " onStart() invoked!!");
		super.onStart();
	}


	@Override
	protected void onRestart() {
		Log.d(TAG, getClass().getSimpleName() + " onRestart() invoked!!");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, getClass().getSimpleName() + " onResume() invoked!!");
		super.onResume();
		com.a.a.f.a(this);// 监测Activity或Fragment的启动
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, getClass().getSimpleName() + " onPause() invoked!!");
		super.onPause();
		com.a.a.f.b(this);// 监测Activity或Fragment的停止
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		Log.d(TAG, getClass().getSimpleName() + " onStop() invoked!!");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, getClass().getSimpleName() + " onDestroy() invoked!!");
		// Removed before super.onDestroy, mirroring the add at the end of onCreate.
		ActivityRegistry.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResId) {
		// The layout is attached to baseLayout as its children, so calling this twice stacks both
		// layouts in the same wrapper; setContentView(View) is not overridden and skips the
		// wrapper.
		mLayoutInflater = LayoutInflater.from(this);
		mLayoutInflater.inflate(layoutResId, baseLayout);
		super.setContentView(baseLayout);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
}
