package com.zalrelor.uac.android.api.gameassist;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.zalrelor.uac.android.api.auth.CoolOAuth2;
import com.zalrelor.uac.android.common.util.LOG;

/**
 * The game assistant over a game's activity: a small bubble that opens the panel
 * (FloatWindowBigView: forum, account info, password) on a tap and closes it on a touch outside.
 */
public class GameAssistApi implements OnFloatWindowTouchEvent {
	private static final String TAG = "GameAssistApi";

	private final Activity activity;
	private final WindowManager windowManager;
	private final FloatWindowSmallView smallView;
	private final FloatWindowBigView bigView;
	private final WindowManager.LayoutParams smallParams = new WindowManager.LayoutParams();
	private boolean bigShown;

	public GameAssistApi(Activity activity, CoolOAuth2 coolOAuth2, String appId, String appKey) {
		this.activity = activity;
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		GameAssistContant.screenWidth = metrics.widthPixels;
		GameAssistContant.screenHeight = metrics.heightPixels;
		windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		smallView = new FloatWindowSmallView(activity);
		smallView.setOnTouchEventSmall(this);
		bigView = new FloatWindowBigView(activity, coolOAuth2, appId, appKey);
		bigView.setOnTouchEventBig(this);
		setup(smallParams, WindowManager.LayoutParams.WRAP_CONTENT);
		smallView.setParams(smallParams);
		windowManager.addView(smallView, smallParams);
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity a, Bundle b) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}

			@Override
			public void onActivityDestroyed(Activity a) {
				if (a != GameAssistApi.this.activity) {
					return;
				}
				a.getApplication().unregisterActivityLifecycleCallbacks(this);
				windowManager.removeViewImmediate(bigShown ? bigView : smallView);
			}
		});
	}

	private void setup(WindowManager.LayoutParams params, int size) {
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		params.token = activity.getWindow().getDecorView().getWindowToken();
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = size;
		params.height = size;
	}

	@Override
	public void onTouchEventSmall(float x, float y) {
		LOG.d(TAG, "[x:" + x + "][y:" + y + "] open the panel");
		windowManager.removeView(smallView);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		setup(params, WindowManager.LayoutParams.MATCH_PARENT);
		params.flags = 0;
		windowManager.addView(bigView, params);
		bigShown = true;
	}

	@Override
	public void onTouchEventBig(float x, float y) {
		LOG.d(TAG, "close the panel");
		windowManager.removeView(bigView);
		windowManager.addView(smallView, smallParams);
		bigShown = false;
	}

	/**
	 * Tells the app that the account was switched (signed out): the broadcast its logout receiver
	 * listens for.
	 */
	public static void noticeSwitchAccountListen(Context context) {
		context.sendBroadcast(new Intent("com.zalrelor.uac.LOGOUT"));
	}
}
