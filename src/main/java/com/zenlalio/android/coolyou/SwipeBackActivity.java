/*
 * Plain Activity base with swipe-to-go-back: onCreate inflates a SwipeBackLayout and attaches it
 * to this activity, and starting a screen or pressing back gets slide transitions. It repeats
 * BaseActivity's statistics setup, ActivityRegistry membership and resume/pause tracking.
 */
package com.zenlalio.android.coolyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import com.a.a.f;
import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.utils.ActivityRegistry;
import com.zenlalio.android.coolyou.views.SwipeBackLayout;

public class SwipeBackActivity extends Activity {
	protected SwipeBackLayout swipeBackLayout;
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after the back handling so the closing screen slides out to the right while the
        // screen revealed gets no animation.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
    
    /**
     * Only this overload is overridden; startActivityForResult and the Bundle variant keep the
     * default transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Requested ahead of super.onCreate, before any content exists, as window features must
    	// be.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
    	swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipe_back_activity_0090, null);
    	swipeBackLayout.attachToActivity(this);
    	f.a(this, getResources().getString(R.string.base_activity_0188), true);// 初始化统计配置
		f.a(30);
		f.a(this, 1);
        MobclickAgent.updateOnlineConfig(this);//友盟在线参数
        ActivityRegistry.getInstance().addActivity(this);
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
	
	@Override
	protected void onDestroy() {
		ActivityRegistry.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
