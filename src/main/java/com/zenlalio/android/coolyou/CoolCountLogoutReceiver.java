/*
 * Handles two logout broadcast actions by wiping the local session. It clears the user name, a
 * static interval, three preference files, WebView cookies and four cached files. It then posts
 * message codes to two AppState handlers, logs out through a Zalrelor2 client and broadcasts a
 * request to cancel the news alarm. Any other action only refreshes the receiver's fields.
 */
package com.zenlalio.android.coolyou;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zenlalio.android.coolyou.menu.BadgeHandler;
import com.zenlalio.android.coolyou.menu.MainHandler;
import com.zenlalio.android.coolyou.personal.NewsIntervalSetActivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

public class CoolCountLogoutReceiver  extends BroadcastReceiver{

    private Context appContext;

    private Zalrelor2 accountClient = null;

    private MainHandler notificationCounter;
    public BadgeHandler messageCounter;

    public AppState appState;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // These fields are refreshed on every broadcast, before the action is checked, so the
        // handlers come from the current AppState.
        this.appContext=context;
        appState = AppState.getInstance();
        notificationCounter = appState.getMainHandler();
        messageCounter = appState.getBadgeHandler();

        if (action.equals("com.zalrelor.uac.LOGOUT") || action.equals("com.zalrelor.forum.LOGOUT")) {
            AppState.getInstance().setUserName(null);
            NewsIntervalSetActivity.defaultInterval = null;

            // Clear the cookie preferences
            SharedPreferences mysharedPreferences = appContext.getSharedPreferences("mycookie",
                    Activity.MODE_PRIVATE);
            // commit writes synchronously, so each preference file is empty on disk before the
            // next step runs.
            mysharedPreferences.edit().clear().commit();

            // Clear the user info preferences
            mysharedPreferences = appContext.getSharedPreferences("myinfo",
                    Activity.MODE_PRIVATE);
            mysharedPreferences.edit().clear().commit();

            // Clear the GetForlatestcontact preferences
            mysharedPreferences = appContext.getSharedPreferences("GetForlatestcontact",
                    Activity.MODE_PRIVATE);
            mysharedPreferences.edit().clear().commit();

            // The sync manager is created before CookieManager is used, which older platform
            // versions require.
            CookieSyncManager.createInstance(appContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();

            AppState.getInstance().deleteFile("mythreadlist");
            AppState.getInstance().deleteFile("myfavoritelist");
            AppState.getInstance().deleteFile("myReplyList");
            AppState.getInstance().deleteFile("myatlist");

            // The handlers receive bare what codes through CoolYouUtils. What each code triggers
            // is decided by the handlers.
            CoolYouUtils.sendMessageWhat(notificationCounter, 60002);
            CoolYouUtils.sendMessageWhat(messageCounter, 60006);
            CoolYouUtils.sendMessageWhat(messageCounter, 504);

            accountClient = Zalrelor2.createInstance(appContext,
                    "YOUR_APP_ID", "YOUR_APP_SECRET");
            // The logout result goes to a LogoutAuthListener that holds this receiver.
            accountClient.logout(appContext, new LogoutAuthListener(this));
            
            //cancle news alarm
            Intent alarmIntent = new Intent("com.zenlalio.android.coolyou.canclenewsalarm");
            // Other components learn of the logout through this broadcast. It is sent after the
            // local clearing and the logout call have started.
            appContext.sendBroadcast(alarmIntent);
        }
    }
}
