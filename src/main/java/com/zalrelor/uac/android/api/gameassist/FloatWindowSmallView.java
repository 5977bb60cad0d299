/*
 * The collapsed floating icon of the game assistant, living in its own window moved through
 * WindowManager. Construction inflates the layout, sets the status-bar offset (0 when the hosting
 * activity is fullscreen), measures the icon and loads the last saved position from
 * PreferenceUtil. The caller must hand over the window's LayoutParams through setParams before any
 * touch or showAll/hideHalf call, since those write into mParams. A press records offsets, a move
 * drags the window, and a release within the touch slop reports a click to the listener. hideHalf
 * docks the icon at the nearer screen edge and saves the position; any later touch restores the
 * full icon through showAll.
 */
package com.zalrelor.uac.android.api.gameassist;

import com.zenlalio.android.coolyou.R;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import com.zalrelor.uac.android.api.comm.CustomResourceMgmt;
import com.zalrelor.uac.android.common.util.LOG;

public class FloatWindowSmallView extends LinearLayout {
	private static final String TAG = "FloatWindowSmallView";

	/**
	 * height of the status bar, 0 in fullscreen
	 */
	private int mBarHeight;

	/**
	 * variable used to record current location
	 */
	private float xInScreen;
	private float yInScreen;
	/**
	 * Raw point at ACTION_DOWN, compared on ACTION_UP to tell a click from a drag.
	 */
	private float xDownInScreen;
	private float yDownInScreen;
	/**
	 * Offset of the finger inside the view, subtracted when moving so the icon keeps its place
	 * under the finger.
	 */
	private float xInView;
	private float yInView;
	private LinearLayout rootView;
	private ImageView uac_gameassist_small_iv;
	/**
	 * Cached status-bar height; 0 means not yet found, so a failed lookup is retried on the next
	 * call.
	 */
	private int statusBarHeight;
	private AssetManager mAssetManager;
	private XmlResourceParser mXmlResourceParser = null;
	private Activity mActivity;

	/**
	 * system windows manager
	 */
	private WindowManager windowManager;

	/**
	 * variable use to record window location
	 */
	private WindowManager.LayoutParams mParams;

	int viewWidth;
	int viewHeight;
	boolean isHalf = false;
	/**
	 * Time in milliseconds of the most recent touch event, updated on every event.
	 */
	long lastClickTime;

	private OnFloatWindowTouchEvent mOnFloatWindowTouchEvent;

	private CustomResourceMgmt mCustomResourceMgmt;

	public FloatWindowSmallView(Activity context) {
		super(context);
		mActivity = context;
		mCustomResourceMgmt = CustomResourceMgmt.getInstance(mActivity);
		init();
	}

	/**
	 * gain the height of the status bar
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				// Reads the platform's internal status_bar_height dimen id by reflection and
				// converts it to pixels.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LOG.d(TAG, " the Height of status Bar is: " + statusBarHeight);
		return statusBarHeight;
	}


	/**
	 * initial the view by the layout xml file
	 */
	private void init() {
		windowManager = (WindowManager) mActivity.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		try {
			LOG.d(TAG, "orientation : "+mActivity.getResources().getConfiguration().orientation);
			// In fullscreen there is no status bar to subtract from raw touch coordinates.
			if( (mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) 
					== WindowManager.LayoutParams.FLAG_FULLSCREEN){
				mBarHeight = 0;
			}
			else{
				mBarHeight = getStatusBarHeight();
			}
			LOG.d(TAG, "mBarHeight : "+mBarHeight);
			mXmlResourceParser = getResources().getLayout(R.layout.uac_gameassist_float_small);
			LayoutInflater.from(mActivity).inflate(mXmlResourceParser, this);
		} catch (Exception e) {
			LOG.e(TAG, "" + e);
		} finally {
			if (mXmlResourceParser != null) {
				mXmlResourceParser.close();
				mXmlResourceParser = null;
			}
		}
		rootView = (LinearLayout) findViewById(R.id.uac_gameassist_small_float_ll);
		uac_gameassist_small_iv = (ImageView) findViewById(R.id.uac_gameassist_small_iv);
		uac_gameassist_small_iv.setImageDrawable(mCustomResourceMgmt.getDrawable(
				"uac_gameassist_icon", false,
				360));
		this.invalidate();
		rootView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(
						0, View.MeasureSpec.UNSPECIFIED));
		viewWidth = rootView.getMeasuredWidth();
		viewHeight = rootView.getMeasuredHeight();
		LOG.d(TAG, "the Width of the rootView is : " + viewWidth);
		LOG.d(TAG, "the Hight of the rootView is : " + viewHeight);

		// Defaults to the screen centre, e.g. 540 on a 1080-wide screen; hideHalf uses xInScreen
		// to pick a side.
		xInScreen = PreferenceUtil.getInstance().getInt(
				"LAST_LOCATION_X",
				GameAssistContant.screenWidth / 2);
		yInScreen = PreferenceUtil.getInstance().getInt(
				"LAST_LOCATION_Y",
				GameAssistContant.screenHeight / 2);
	}

	/**
	 * update the location of the float
	 */
	private void updateViewPosition() {
		LOG.d(TAG, "small float is Moving...");
		// Example: raw finger at (500, 800) with a 60 px bar gives (500, 740); touched at (20, 30)
		// in the view, the window goes to (480, 710).
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		LOG.d(TAG, "mParams.x : " + mParams.x + "mParams.y" + mParams.y);
		windowManager.updateViewLayout(this, mParams);
	}

	/**
	 * hide half of the float
	 */
	public void hideHalf() {
		LOG.d(TAG, "show half the small float View");
		// Left of the screen midpoint uses the left-docked image, otherwise the right one.
		if (xInScreen < GameAssistContant.screenWidth / 2) {
			uac_gameassist_small_iv
					.setImageDrawable(mCustomResourceMgmt
							.getDrawable(
									"uac_gameassist_icon_left",
									false, 360));
		} else {
			uac_gameassist_small_iv
					.setImageDrawable(mCustomResourceMgmt
							.getDrawable(
									"uac_gameassist_icon_right",
									false, 360));
		}
		// Alpha from 0 to 255, defaulting to 255 (opaque).
		int smallFloatTransparency = PreferenceUtil.getInstance().getInt(
				"SMALL_FLOAT_TRANSPARENCY", 255);
		uac_gameassist_small_iv.setBackgroundColor(Color.WHITE);
		uac_gameassist_small_iv.getBackground().setAlpha(
				smallFloatTransparency);
		this.invalidate();
		rootView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(
						0, View.MeasureSpec.UNSPECIFIED));
		viewWidth = rootView.getMeasuredWidth();
		viewHeight = rootView.getMeasuredHeight();
		mParams.width = viewWidth;
		mParams.height = viewHeight;
		// hide the view to either side of the screen
		mParams.x = xInScreen > GameAssistContant.screenWidth / 2 ? GameAssistContant.screenWidth
				- viewWidth / 2
				: 0;
		windowManager.updateViewLayout(this, mParams);
		//store this location
		PreferenceUtil.getInstance().putInt("LAST_LOCATION_X",
				mParams.x);
		PreferenceUtil.getInstance().putInt("LAST_LOCATION_Y",
				mParams.y);
		isHalf = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event restores the full icon first, so a docked icon expands as soon as it is
		// touched.
		lastClickTime = System.currentTimeMillis();
		showAll();
		float x = event.getRawX();
		float y = event.getRawY() - mBarHeight;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// record where the touch started, in the view and on the screen
				xInView = event.getX();
				yInView = event.getY();
				xDownInScreen = x;
				yDownInScreen = y;
				xInScreen = x;
				yInScreen = y;
				break;
			case MotionEvent.ACTION_MOVE:
				xInScreen = x;
				yInScreen = y;
				updateViewPosition();
				break;
			case MotionEvent.ACTION_UP:
				// click on the float
				if (Math.abs(xDownInScreen - xInScreen) <= ViewConfiguration.get(mActivity).getScaledTouchSlop()
						&& Math.abs(yDownInScreen - yInScreen) <= ViewConfiguration.get(mActivity).getScaledTouchSlop()) {
					// Reports the window's top-left corner in the same coordinates as mParams.
					mOnFloatWindowTouchEvent.onTouchEventSmall(x - xInView, y - yInView);
				}
				break;
		}
		return true;
	}

	/**
	 * Set the listener for monitoring touch the View
	 * 
	 * @param outListener
	 */
	public void setOnTouchEventSmall(OnFloatWindowTouchEvent outListener) {
		LOG.d(TAG, "touch the View out of the Small Float View");
		mOnFloatWindowTouchEvent = outListener;
	}

	/**
	 * Record window location
	 * 
	 * @param params
	 */
	public void setParams(WindowManager.LayoutParams params) {
		// The same object is written by showAll, hideHalf and drag updates, so the caller's
		// reference sees every change.
		mParams = params;
	}

	/**
	 * show all of the float
	 */
	public void showAll() {
		LOG.d(TAG, "show all the small float View");
		uac_gameassist_small_iv.setImageDrawable(mCustomResourceMgmt
				.getDrawable("uac_gameassist_icon", false,
						360));
		invalidate();
		rootView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		viewWidth = rootView.getMeasuredWidth();
		viewHeight = rootView.getMeasuredHeight();
		// Resizes the window to the full icon's measured size before relayout.
		mParams.width = viewWidth;
		mParams.height = viewHeight;
		windowManager.updateViewLayout(this, mParams);
		isHalf = false;
	}
}
