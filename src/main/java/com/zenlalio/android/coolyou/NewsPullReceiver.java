/*
 * Polls the forum for new reminder counts and mirrors them into the "myinfo" preferences and the
 * app's badge handlers. onReceive must run first on an instance, because it sets the context and
 * prefs that every other method reads. Connectivity changes and this receiver's own repeating
 * alarm can each start a NewsPullTask. Each is guarded by the mode property, network availability,
 * login state and the time since the last pull stored under LAST_PULL_TIME_KEY. Two further
 * actions reschedule or cancel that alarm. handleNewsResponse turns a JSON reply into stored
 * counts, badge flags and handler messages.
 */
package com.zenlalio.android.coolyou;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemProperties;
import android.util.Log;

import com.zenlalio.android.coolyou.menu.BadgeHandler;
import com.zenlalio.android.coolyou.menu.MainHandler;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPullReceiver extends BroadcastReceiver {
	private Context context;
	private SharedPreferences prefs;
	public static String TAG = "NewsPullReceiver";

	public static String NEWS_URL = "http://bbs.forum.example/apkapi/notice.php";
	public static String LAST_PULL_TIME_KEY = "last_pullnews_time";
	/**
	 * Thirty minutes, 1,800,000 ms. It is both the minimum gap between connectivity-triggered
	 * pulls and the longest alarm period that can be selected.
	 */
	private static long DEFAULT_PULL_INTERVAL = 30 * 60 * 1000;
	private String defaultMode;
	private int totalNewCount;

	private AlarmManager alarmManager = null;

	/**
	 * Alarm periods chosen by the "newsIntervalType" preference in rescheduleAlarm: 5 minutes is
	 * 300,000 ms and 15 minutes is 900,000 ms.
	 */
	private long shortInterval = 5 * 60 * 1000;
	private long mediumInterval = 15 * 60 * 1000;
	private long longInterval = DEFAULT_PULL_INTERVAL;
	private long activeInterval = longInterval;
	private long selectedInterval = longInterval;
	/**
	 * Every alarm set here broadcasts this action, which onReceive handles as a timed pull.
	 */
	private Intent alarmIntent = new Intent("com.zenlalio.android.coolyou.newsalarm");
	private PendingIntent pendingIntent = null;

	NotificationManager notificationManager = null;
	/**
	 * Set true for a pull started by a connectivity change and false for one started by the alarm.
	 */
	boolean pulledFromConnectivity = false;

	public AppState appState = AppState.getInstance();

	/**
	 * Returns 0 when no pull has been recorded, so the first elapsed-time check passes because the
	 * difference is the whole current epoch time.
	 */
	private long getLastPullNewsTime() {
		return prefs.getLong(LAST_PULL_TIME_KEY, 0);
	}

	private void setLastPullNewsTime(long pullTime) {
		prefs.edit().putLong(LAST_PULL_TIME_KEY, pullTime).commit();
	}

	/**
	 * Package-private entry point for a server reply. A "result" of 1 records counts and raises
	 * badges, 0 clears them, and any other value changes nothing. A missing key or malformed JSON
	 * throws JSONException before any preference is written or message sent, and the exception is
	 * only printed.
	 */
	void handleNewsResponse(String response) {
		try {
			JSONObject jsonResponse = new JSONObject(response);
			int markOfType = jsonResponse.getInt("result");
			MainHandler mainHandler = appState.getMainHandler();
			BadgeHandler mPanel = appState.getBadgeHandler();
			int postTotalNum = 0;
			int letterTotalNum = 0;
			int coolpyTotalNum = 0;
			if (markOfType == 1) { // 有提醒信息
				Log.d(TAG, "NewsJson is " + jsonResponse);
				// 提取帖子
				JSONObject post = jsonResponse.getJSONObject("mypost");
				JSONObject atObject = post.getJSONObject("at");
				// The string values read here are discarded, but each read still aborts the whole
				// update if its key is missing.
				atObject.getString("atnum");
				JSONObject postObject = post.getJSONObject("post");
				postObject.getString("postnum");
				postTotalNum = post.getInt("totalpostnum");
				// 提取短信
				JSONObject letterObject = jsonResponse.getJSONObject("myletter");
				JSONObject unreadObject = letterObject.getJSONObject("unreadletter");
				unreadObject.getString("unreadletternum");
				int letterNum = letterObject.getInt("totalletternum");
				JSONObject systemObject = jsonResponse.getJSONObject("system");
				int systemNum = systemObject.getInt("totalsystemnum");
				// 提取酷友
				JSONObject coolpyObject = jsonResponse.getJSONObject("coolpy");
				coolpyTotalNum = coolpyObject.getInt("totalcoolpynum");

				// Example: totalpostnum 2, totalletternum 3, totalsystemnum 1 and totalcoolpynum 0
				// give letterTotalNum 4 and totalNewCount 6. The post and letter flags are then
				// set and their messages sent, while the coolpy flag keeps its stored value.
				letterTotalNum = letterNum + systemNum;
				totalNewCount = postTotalNum + letterTotalNum + coolpyTotalNum;
				CoolYouUtils.updateShowNum(context, totalNewCount);
				CoolYouUtils.sendMessageWhat(mainHandler, 60001);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("showInfoBadge", true);
				editor.putInt("totalNum", totalNewCount);
				editor.putInt("postNewNum", postTotalNum);
				editor.putInt("totalLetterNum", letterTotalNum);
				// Flags are only set true here. A zero count leaves the stored flag as it was
				// until a result of 0 clears all of them.
				if (postTotalNum > 0) {
					editor.putBoolean("showPostBadge", true);
					CoolYouUtils.sendMessageWhat(mPanel, 60005);
				}
				if (letterTotalNum > 0) {
					editor.putBoolean("showLetterBadge", true);
					CoolYouUtils.sendMessageWhat(mPanel, 503);
				}
				if (coolpyTotalNum > 0) {
					editor.putBoolean("showCoolpy", true);
					CoolYouUtils.sendMessageWhat(mPanel, 60012);
				}
				editor.commit();
			}
			if (markOfType == 0) {
				CoolYouUtils.sendShowNumBroadcast(context, 0);
				// Resets every count and flag written by the result-1 branch, sending one panel
				// message per badge.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("totalNum", 0);
				editor.putInt("postNewNum", 0);
				editor.putInt("totalLetterNum", 0);
				editor.putBoolean("showInfoBadge", false);
				editor.putBoolean("showPostBadge", false);
				CoolYouUtils.sendMessageWhat(mPanel, 60006);
				editor.putBoolean("showLetterBadge", false);
				CoolYouUtils.sendMessageWhat(mPanel, 504);
				editor.putBoolean("showCoolpy", false);
				CoolYouUtils.sendMessageWhat(mPanel, 60012);
				editor.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void cancelAlarm() {
		ensureAlarmObjects();

		if (alarmManager != null) {
			alarmManager.cancel(pendingIntent);
		}
	}

	/**
	 * Creates the AlarmManager and PendingIntent once per instance. The PendingIntent always uses
	 * request code 0 and the same action, so the one passed to cancel matches the alarm set in
	 * rescheduleAlarm.
	 */
	private void ensureAlarmObjects() {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}

		if (pendingIntent == null) {
			pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}

	final void rescheduleAlarm() {
		ensureAlarmObjects();
		// The default "1" selects the 5-minute period. A value other than "1", "2" or "3" keeps
		// the interval already held in selectedInterval, which is 30 minutes on a new instance.
		String newsIntervalType = prefs.getString("newsIntervalType", "1");
		if ("1".equals(newsIntervalType)) {
			selectedInterval = shortInterval;
		} else if ("2".equals(newsIntervalType)) {
			selectedInterval = mediumInterval;
		} else if ("3".equals(newsIntervalType)) {
			selectedInterval = longInterval;
		}

		activeInterval = selectedInterval;

		if (pendingIntent != null) {
			// The first trigger is now, so the alarm fires at once and then every activeInterval
			// ms. RTC does not wake a sleeping device.
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), activeInterval,
					pendingIntent);
			Log.d(TAG, " newsdefaultIntervalTime is " + selectedInterval);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d(TAG, "action is  " + action);

		// Must be assigned before any helper runs, since they read context and prefs.
		this.context = context;
		// When this system property ends in "1", both pull branches are skipped, but the
		// reschedule and cancel actions below still run.
		defaultMode = SystemProperties.get("persist.yulong.defaultmode", "-1");
		prefs = context.getSharedPreferences("myinfo", Context.MODE_MULTI_PROCESS);
		if (!defaultMode.endsWith("1") && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			/*
			 * 网络环境变化触发
			 */
			if (!AppUtils.isNetworkAvailable(context)) {
				// With no network, the repeating alarm is cancelled and nothing is pulled.
				cancelAlarm();
				Log.w(TAG, "Check your netState  OR timeInterval is too short ");
				return;
			}
			boolean isLoggedIn = CoolYouUtils.isLoggedIn(context);
			if (isLoggedIn) {
				long currentTime = System.currentTimeMillis();
				long lastPullTime = getLastPullNewsTime();
				// A connectivity change pulls only if more than 30 minutes have passed since the
				// last recorded pull. The alarm branch below needs only more than 2 minutes
				// (120,000 ms).
				if (currentTime - lastPullTime > DEFAULT_PULL_INTERVAL) {
					/*
					 * pull时暂停删除alarm
					 */
					cancelAlarm();
					pulledFromConnectivity = true;
					// The pull time is stored before the task starts, so a broadcast arriving
					// during the pull sees a recent time and does not start a second pull.
					setLastPullNewsTime(currentTime);
					new NewsPullTask(this).execute();
				}
			}
		}
		if (!defaultMode.endsWith("1") && "com.zenlalio.android.coolyou.newsalarm".equals(action)) {
			// 网络不可用时取消alarm
			if (!AppUtils.isNetworkAvailable(context)) {
				cancelAlarm();
				return;
			}
			boolean isLoggedIn = CoolYouUtils.isLoggedIn(context);
			if (isLoggedIn) {
				pulledFromConnectivity = false;
				long currentTime = System.currentTimeMillis();
				long lastPullTime = getLastPullNewsTime();
				if (currentTime - lastPullTime > 2 * 60 * 1000) {
					setLastPullNewsTime(currentTime);
					new NewsPullTask(this).execute();
				}
			}
		}
		// These two actions are handled regardless of the mode property and the network state.
		if ("com.zenlalio.android.coolyou.newsalarmchange".equals(action)) {
			rescheduleAlarm();
		} else if ("com.zenlalio.android.coolyou.canclenewsalarm".equals(action)) {
			cancelAlarm();
		}
	}
}
