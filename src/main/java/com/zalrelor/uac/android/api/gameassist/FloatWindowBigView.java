/*
 * The expanded floating panel of the game assistant, with three tappable entries (forum, personal
 * info and change password) inflated from a layout resource and filled with images from
 * CustomResourceMgmt and labels from L10NString. Construction inflates the layout and asks
 * CoolOAuth2 for the default session, which fills uid and sid later on an asynchronous callback.
 * It then wires the click handlers and measures the root to record viewWidth and viewHeight. Each
 * entry either starts an activity or shows a not-logged-in toast, then reports (-1, -1) to the
 * listener, as a touch outside the root also does, so setOnTouchEventBig must be called before the
 * panel gets touches or clicks.
 */
package com.zalrelor.uac.android.api.gameassist;

import com.zenlalio.android.coolyou.R;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.auth.CoolOAuth2;
import com.zalrelor.uac.android.api.auth.OAuth2;
import com.zalrelor.uac.android.api.auth.Session;
import com.zalrelor.uac.android.api.comm.AssistActivity;
import com.zalrelor.uac.android.api.comm.CustomResourceMgmt;
import com.zalrelor.uac.android.api.comm.L10NString;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.ToastHelper;

public class FloatWindowBigView extends LinearLayout{
	private static final String TAG = "FloatWindowBigView";
	private XmlResourceParser mXmlResourceParser = null;
	private AssetManager mAssetManager;
	private View rootView;
	private ImageView forum_iv;
	private ImageView info_iv;
	private ImageView changepwd_iv;
	private RelativeLayout forum_ly;
	private RelativeLayout info_ly;
	private RelativeLayout changepwd_ly;
	private TextView forum_tv;
	private TextView info_tv;
	private TextView changepwd_tv;
	/**
	 * Natural size of the root view, taken from the unconstrained measure at the end of init.
	 */
	int viewWidth;
	int viewHeight;
	String appId;
	String appKey;
	/**
	 * uid and sid stay null until the session callback succeeds, and the info and password
	 * handlers check both before launching.
	 */
	String uid;
	String sid;
	Context mContext;
	//the Listener of the touch
	OnFloatWindowTouchEvent mOnFloatWindowTouchEvent;
	private CustomResourceMgmt mCustomResourceMgmt;
	CoolOAuth2 mCoolOAuth2;

	/**
	 * Passes a Handler on the main looper with the request; on cancel or error uid and sid keep
	 * their previous values and are only logged.
	 */
	private void getBindInfo()
	{
		mCoolOAuth2.getDefaultSession(mContext, new Handler(Looper.getMainLooper()), new OAuth2.OnAuthListener()
		{
			@Override
			public void onCancel()
			{
				LOG.d(TAG, "getDefaultSession onCancel");
			}

			@Override
			public void onError(ErrInfo error)
			{
				LOG.d(TAG, "getDefaultSession error " + error.toString());
			}

			@Override
			public void onDone(Object data)
			{
				// The result is assumed to be a Session; any other type would throw
				// ClassCastException here.
				Session session = (Session) data;
				uid = session.getUid();
				sid = session.getSid();
				
				LOG.d(TAG, "getDefaultSession succed uid : " + uid + "sid : " + sid);
			}
		});
	}
	
	public FloatWindowBigView(Context context, CoolOAuth2 coolOAuth2, String appId, String appKey){
		super(context);
		this.appId = appId;
		this.appKey = appKey;
		this.mContext = context;
		this.mCoolOAuth2 = coolOAuth2;
		mCustomResourceMgmt = CustomResourceMgmt.getInstance(mContext);
		init();
	}
	
	/**
	 * Never intercepts, so the child entries get their own clicks before onTouchEvent here sees
	 * anything.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A touch on the root is left unconsumed, while one on the rest of this layout closes the
		// panel through the listener and is consumed.
		if (inRangeOfView(rootView, event)) {
			LOG.d(TAG, "touch the View in of the Big Float View");
			return false;
		} else {
			mOnFloatWindowTouchEvent.onTouchEventBig(-1, -1);
			return true;
		}
	}
	
	/**
	 * judge if the point is in the range of the given View
	 */
	private boolean inRangeOfView(View view, MotionEvent ev){
		// Compares the event's getX/getY with the view's on-screen bounds, edges included; with
		// the root at (100, 200) and 300x150, a point at (250, 300) is inside and one at (50, 300)
		// is not.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if(ev.getX() < x || ev.getX() > (x + view.getWidth()) ||ev.getY() < y || ev.getY() > (y + view.getHeight())){
			return false;
		}	
		return true;
	}
	
	/**
	 * initial the view by the layout xml file
	 */
	private void init(){
		try{
			// If inflation throws, the error is only logged; the finally block still closes the
			// parser and requests the session, and that request always runs from the constructor
			// because uid and sid start null.
			mXmlResourceParser = getResources().getLayout(R.layout.uac_gameassist_float_big);
			LayoutInflater.from(mContext).inflate(mXmlResourceParser, this);
		}catch (Exception e) {
			LOG.e(TAG, ""+e);
		} finally {
			if (mXmlResourceParser != null) {
				mXmlResourceParser.close();
				mXmlResourceParser = null;
			}
			
			if(uid == null || sid == null)
			{
				getBindInfo();
			}
		}
		rootView = findViewById(R.id.uac_gameassist_big_float_rl);
		forum_iv = (ImageView) findViewById(R.id.uac_gameassist_forum_iv);
		info_iv = (ImageView) findViewById(R.id.uac_gameassist_info_iv);
		changepwd_iv = (ImageView) findViewById(R.id.uac_gameassist_changepwd_iv);
		forum_ly = (RelativeLayout) findViewById(R.id.uac_gameassist_forum_ly);
		info_ly = (RelativeLayout) findViewById(R.id.uac_gameassist_info_ly);
		changepwd_ly = (RelativeLayout) findViewById(R.id.uac_gameassist_changepwd_ly);
		forum_tv = (TextView) findViewById(R.id.uac_gameassist_forum_tv);
		info_tv = (TextView) findViewById(R.id.uac_gameassist_info_tv);
		changepwd_tv = (TextView) findViewById(R.id.uac_gameassist_changepwd_tv);
		
		forum_iv.setImageDrawable(mCustomResourceMgmt.getDrawable("uac_gameassist_forum", false, 240));
		info_iv.setImageDrawable(mCustomResourceMgmt.getDrawable("uac_gameassist_myhome", false, 240));
		changepwd_iv.setImageDrawable(mCustomResourceMgmt.getDrawable("uac_gameassist_chpwd", false, 240));
		
		forum_tv.setText(L10NString.getInstance().getString("umgr_gameassist_forum"));
		info_tv.setText(L10NString.getInstance().getString("umgr_gameassist_info"));
		changepwd_tv.setText(L10NString.getInstance().getString("umgr_gameassist_changepwd"));
		
		forum_ly.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view)
			{
				LOG.d(TAG, "touch the View of forum Button...");
				Intent intent = new Intent(mContext, AssistActivity.class);
				// If the session has not arrived yet, String.format writes uid into the URL as the
				// text null.
				intent.putExtra("requestCode", 115);
				intent.putExtra("url", 
						String.format("http://openapi.service.example/oauth2/gamebbs?appid=%s&uid=%s", appId,uid));
				// NEW_TASK is required because mContext may not be an Activity, and starting an
				// activity from a non-Activity context without it throws.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				// The panel is closed through the listener after launching, the same signal an
				// outside touch sends.
				mOnFloatWindowTouchEvent.onTouchEventBig(-1, -1);
			}
		});

		info_ly.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view)
			{
				LOG.d(TAG, "touch the View of information Button...");
				// Both ids are needed; ACTIVITY_TYPE 0 selects the info screen in the target
				// activity.
				if(uid != null && sid != null)
				{
					Intent intent = new Intent(mContext, GameAssistContentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("ACTIVITY_TYPE", 0);
					intent.putExtra("appId", appId);
					intent.putExtra("appKey", appKey);
					intent.putExtra("uid", uid);
					intent.putExtra("sid", sid);
					mContext.startActivity(intent);
				}
				else
				{
					ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_rcode_user_unlogined"));
				}
					
				mOnFloatWindowTouchEvent.onTouchEventBig(-1, -1);
			}
		});

		changepwd_ly.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view)
			{
				LOG.d(TAG, "touch the View of changpassword Button...");
				if(uid != null && sid != null)
				{
					Intent intent = new Intent(mContext, GameAssistContentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Type 1 selects the password screen; the app id is sent under both APP_ID and
					// appId.
					intent.putExtra("ACTIVITY_TYPE", 1);
					intent.putExtra("APP_ID", appId);
					intent.putExtra("appId", appId);
					intent.putExtra("appKey", appKey);
					intent.putExtra("uid", uid);
					intent.putExtra("sid", sid);
					mContext.startActivity(intent);
				}
				else
				{
					ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_rcode_user_unlogined"));
				}
				mOnFloatWindowTouchEvent.onTouchEventBig(-1, -1);
			}
		});
		
		this.invalidate();
		// UNSPECIFIED specs give the layout's natural size even though the view is not attached to
		// a window yet.
		rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		viewWidth = rootView.getMeasuredWidth();
		viewHeight = rootView.getMeasuredHeight();
		LOG.i(TAG, "the Width of the rootView is : "+viewWidth);
		LOG.i(TAG, "the Hight of the rootView is : "+viewHeight);
	}
	
	/**
	 * Set the listener for monitoring touch the View
	 * @param outListener
	 */
	public void setOnTouchEventBig(OnFloatWindowTouchEvent outListener){
		LOG.d(TAG, "touch the View out of the Big Float View");
		// Replaces any earlier listener; every close path in this class calls it without a null
		// check.
		mOnFloatWindowTouchEvent = outListener;
	}

}
