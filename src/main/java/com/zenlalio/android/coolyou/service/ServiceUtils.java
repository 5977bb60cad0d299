/*
 * Shared static helpers for the service screens: the server host name, network state and class,
 * device details, and placing a phone call. getNetworkClass returns a number from 0 to 4, which
 * networkTypeName and the matching switch in ArticleWebFragment turn into a label. networkClassOf
 * does the mobile part of that classification. Device details come from TelephonyManager,
 * Build.MODEL and a content provider queried by getZalreLorName.
 */
package com.zenlalio.android.coolyou.service;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.coolyou.AppState;

import java.text.DecimalFormat;
import java.util.Random;

public class ServiceUtils {
    /**
     * Patterns with two decimals or none and a literal unit suffix; for example, 1.5 formats as
     * 1.50 GB and 512 as 512 B.
     */
    private final static DecimalFormat GB_FORMAT = new DecimalFormat("0.00 GB");
    private final static DecimalFormat MB_FORMAT = new DecimalFormat("0.00 MB");
    private final static DecimalFormat KB_FORMAT = new DecimalFormat("0 KB");
    private final static DecimalFormat B_FORMAT = new DecimalFormat("0 B");
    
    private static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    /**
     * Seeded with the milliseconds since boot when the class loads.
     */
    public static Random random = new Random(SystemClock.uptimeMillis());

    /**
     * 服务器域名
     */
    public static String getServerHost() {
        return "mcs.service.example";
    }

    /**
     * Turns a getNetworkClass result into a label: 1 to 4 give 2G, 3G, 4G and wifi, and anything
     * else gives unknown.
     */
    public static String networkTypeName(int type) {
        switch (type) {
            case 1:
                return "2G";
            case 2:
                return "3G";
            case 3:
                return "4G";
            case 4:
                return "wifi";
            default:
                return "unknown";
        }
    }

    /**
     * 去空格
     */
    public static String removeSpaces(String string) {
        // Removes only space characters, not tabs or other whitespace; for example, Model A 1
        // becomes ModelA1. A null string throws NullPointerException.
        return string.replace(" ", "");
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // False both when there is no active network and when one exists but is not connected.
        return ni != null && ni.isConnected();
    }

    /**
     * Gathers the device id, the subscriber id, the model without spaces, the screen width and
     * height in pixels, and the account value from getZalreLorName.
     */
    public static GuideInfo collectDeviceInfo(Context context) {
        GuideInfo guideInfo = new GuideInfo();

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // GuideInfo 的字段用作设备信息的传递对象

        guideInfo.title = telephonyManager.getDeviceId();
        guideInfo.url = telephonyManager.getSubscriberId();
        guideInfo.summary = removeSpaces(Build.MODEL);
        guideInfo.sortOrder = context.getResources().getDisplayMetrics().widthPixels;
        guideInfo.count = context.getResources().getDisplayMetrics().heightPixels;
        guideInfo.icon = getZalreLorName(context);
        return guideInfo;
    }

    public static void dialPhone(String mmapPhoneNum) {
        Log.d("Util", "call phone ; mmapPhoneNum = " + mmapPhoneNum);
        // Whitespace-only input counts as empty and shows a toast instead of calling.
        if (mmapPhoneNum.trim().length() != 0) {
            try {
                // The CALL action starts the call directly rather than opening the dialer. The
                // new-task flag is needed because the application context, not an activity, starts
                // it.
                Intent dialIntent = new Intent("android.intent.action.CALL", Uri
                        .parse("tel:" + mmapPhoneNum));
                dialIntent.setPackage("com.android.phone");
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppState.getApplicationContext().startActivity(dialIntent);
            } catch (Exception e) {
                // If starting the call through the named phone package throws, the same intent is
                // sent without a package so any handler can take it. A second failure propagates
                // to the caller.
                Intent dialIntent = new Intent("android.intent.action.CALL", Uri
                        .parse("tel:" + mmapPhoneNum));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppState.getApplicationContext().startActivity(dialIntent);
            }
        } else {
            Toast.makeText(AppState.getApplicationContext(), "不能输入为空", Toast.LENGTH_LONG).show();
        }
    }

    public static String getZalreLorName(Context cxt) {
        // The result is the type string the provider reports for this URI, or null if no type is
        // known; ArticleWebFragment sends it as the account value.
        Uri uri = Uri.parse("content://com.android.zalrelor.data.read/name");
        ContentResolver cr = cxt.getContentResolver();
        return cr.getType(uri);
    }

    /**
     * @return 0 unknown, 1 2G, 2 3G, 3 4G, 4 wifi
     */
    public static int getNetworkClass(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();

        // A null network is only logged here; mConnected below then turns it into class 0.
        if (network == null) {
            Log.i("Util", "networkInfo is null");
        }
        boolean mConnected = network != null && network.isConnected();
        Log.i("Util", "mConnected = " + mConnected);

        int mNetworkClass = 0;
        if (mConnected) {
            int mNetType = network.getType();
            Log.i("Util", "mNetType = " + mNetType);
            // Mobile networks are classed by their radio type, Wi-Fi is 4, and other connected
            // types such as Ethernet stay 0; for example, a mobile LTE link gives 3.
            switch (mNetType) {
                case ConnectivityManager.TYPE_MOBILE:
                    int mNetworkType = ((TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
                    mNetworkClass = networkClassOf(mNetworkType);
                    Log.i("Util", "mNetworkType = " + mNetworkType + "; mNetworkClass = "
                            + mNetworkClass);

                    break;
                case ConnectivityManager.TYPE_WIFI:
                    mNetworkClass = 4;
                    break;
                default:
                    break;
            }
        }
        Log.i("Util", "mNetwork = " + mNetworkClass);

        return mNetworkClass;
    }
    
    private static Dialog dialog = null;

    /**
     * Maps a TelephonyManager network type onto the classes of getNetworkClass: 1 2G, 2 3G, 3 4G,
     * 0 for any other type.
     */
    private static int networkClassOf(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 1;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 3;
            default:
                return 0;
        }
    }
}
