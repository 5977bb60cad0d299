/*
 * Static helpers shared across the app: POST helpers that return raw response streams,
 * request-parameter builders fed by collectDeviceInfo, cookie persistence, and assorted dialog,
 * notification, text and cache utilities. Device data flows from collectDeviceInfo into
 * buildBaseParams, buildParamsJson and buildPostJson, and postWithRetry and fetchPostLimits send
 * what those builders produce. Cookies received by postFormStream go through saveCookies into
 * numbered slots of the "mycookie" preferences, which isLoggedIn and syncAllCookies read back. The
 * loading dialog, the localized-text cache and the reflected method handles are static and shared
 * by every caller; lock serializes the dialog helpers and countLocalPosts.
 */
package com.zenlalio.android.coolyou.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra15.universalimageloader.utils.StorageUtils;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.LoginHelper;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.task.TaskItem;
import com.zenlalio.android.coolyou.views.GifView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CoolYouUtils {
    /**
     * Built once, when the class is initialized, from the base URL returned by getBbsUrl;
     * getBlockForumUrl returns this value whatever context it is given.
     */
    public static String blockForumUrl = getBbsUrl() + "apkapi/blockforums.php?mod=blockforum";
    public static String placeholder = "";
    public static String defaultText = "";
    public static String defaultCount = "0";
    public static String showNumChangedAction = "yulong.intent.action.SHOW_NUM_CHANGED";
    public static Boolean enabled = false;
    private static Method getSNMethod = null;
    private static Method getImsiMethod = null;
    private static Method getImeiMethod = null;
    private static Method getMeidMethod = null;
    private static Class<?> systemUtilClass = null;
    /**
     * Monitor shared by countLocalPosts, showLoadingDialog and dismissLoadingDialog, so only one
     * of them runs at a time.
     */
    private static final Object lock = new Object();
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * The single loading dialog, shared by showLoadingDialog and dismissLoadingDialog; it is
     * non-null while a dialog created here has not been dismissed successfully.
     */
    public static Dialog loadingDialog = null;
    /**
     * Fixed id, so each notification from showNotification replaces the previous one instead of
     * stacking.
     */
    public static int notificationId = 12345;
    /**
     * Lazily filled cache from version key to display text; getLocalizedText fills it on first
     * use.
     */
    private static Map<String, String> textMap = new HashMap<String, String>();

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
     * density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Counts rows of the "postcontent" table belonging to the stored uid. When db is null it opens
     * the shared helper's database and closes it afterwards; a database passed in by the caller is
     * left open for the caller.
     */
    public static int countLocalPosts(Context context, SQLiteDatabase db) {
        synchronized (lock) {
            SharedPreferences myUserInfo = context.getSharedPreferences("myinfo", Activity.MODE_PRIVATE);
            // Without a stored uid the query falls back to uid "1".
            String[] args = {myUserInfo.getString("uid", "1")};
            boolean newDb = false;
            if (null == db) {
                newDb = true;
                if (MainActivity.postDbHelper == null) {
                    MainActivity.postDbHelper = new com.zenlalio.android.coolyou.views.PostContentDbHelper(context, "postcontent_brs.db", null, 2);
                }
                db = MainActivity.postDbHelper.getWritableDatabase();
            }
            Cursor cursor = db.query("postcontent", null, "uid= ?", args, null, null, "creattime desc");
            int count = cursor.getCount();
            cursor.close();
            // newDb is true only for the database opened in this call, so a caller's connection is
            // never closed here.
            if (newDb && null != db) {
                db.close();
            }

            return count;
        }
    }

    /**
     * Sends one form field, named entityName, whose value is the JSON from buildPostJson, and
     * returns the response body stream or null. pid becomes the JSON "page" and option becomes
     * "version". The caller owns the returned stream and must close it.
     */
    public static InputStream postWithRetry(String url, int pid, int number, String entityName, int width, int height, String option) {
        final int RETRY_TIMES = 3;
        HttpPost request;
        try {
            URI uri = new URI(url);
            request = new HttpPost(uri);
        } catch (URISyntaxException e) {
            // A URL that fails to parse is retried as a string with each space replaced by '+'.
            String clipUrl = url.replace(' ', '+');
            request = new HttpPost(clipUrl);
            e.printStackTrace();
        }
        String jsonData = CoolYouUtils.buildPostJson(pid, number, width, height, option);
        InputStream inputStream = null;

        List<BasicNameValuePair> listData = new ArrayList<BasicNameValuePair>();
        listData.add(new BasicNameValuePair(entityName, jsonData));

        try {
            request.setEntity(new UrlEncodedFormEntity(listData, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        // Short timeouts, 3 s to connect and 5 s per read, keep each of the up to three attempts
        // brief.
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);

        // The loop makes at most three attempts and ends as soon as an attempt has produced a
        // stream. Most failure branches jump to the next attempt; success only becomes true once
        // inputStream has been set.
        int i = 0;
        boolean success = false;
        HttpResponse response = null;
        // Try at most RETRY_TIMES times until a stream has been obtained
        while (i < RETRY_TIMES && !success) {
            i++;
            try {
                // The same request object and client are reused for every attempt.
                response = httpClient.execute(request);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                if (inputStream != null) {
                    success = true;
                }
                continue;
            } catch (UnknownHostException e) {
            } catch (SocketException se) {
                // On attempts before the last, a socket error moves on to the next attempt. On the
                // last attempt it falls through to the status check, using whatever response an
                // earlier attempt left. An unknown host also falls through, because its catch
                // block is empty.
                if (i != RETRY_TIMES) {
                    if (inputStream != null) {
                        success = true;
                    }
                    continue;
                }
            } catch (IOException e) {
                if (inputStream != null) {
                    success = true;
                }
                continue;
            }
            // Only a 200 response with an entity yields a stream; any other status leaves
            // inputStream null and the loop tries again.
            if (response != null) {
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        try {

                            inputStream = entity.getContent();
                        } catch (IOException e) {
                            if (inputStream != null) {
                                success = true;
                            }
                            continue;
                        }
                    }
                } else if (inputStream != null) {
                    success = true;
                    continue;
                }
            }
            if (inputStream != null) {
                success = true;
            }
        }
        // Null after three failed attempts, so callers must handle a null stream.
        return inputStream;
    }


    /**
     * Sends a bodiless POST with 15 s connect and 25 s read timeouts and returns the body stream,
     * or null when no response or entity is available. A non-200 status is only logged, so an
     * error page body is still returned.
     */
    public static InputStream openUrlStream(String url, Boolean withCookie) {

        HttpPost request;
        try {
            URI uri = new URI(url);
            request = new HttpPost(uri);
        } catch (URISyntaxException e) {
            String clipUrl = url.replace(' ', '+');
            request = new HttpPost(clipUrl);
            e.printStackTrace();
        }
        // withCookie is a Boolean and is auto-unboxed, so passing null throws a
        // NullPointerException.
        if (withCookie) {
            request.addHeader("Cookie", AppUtils.getCookieString());
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 25000);
        HttpResponse response = null;
        try {
            response = httpClient.execute(request);

            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                Log.i("CP_CoolYou", "cannot get response!");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStream inputStream = null;
        if (response != null) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                try {
                    inputStream = entity.getContent();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return inputStream;
    }


    /**
     * Posts formData as UTF-8 url-encoded fields and returns the body stream; a non-200 body is
     * still returned. When saveCookie is true and the status is 200, the client's cookies are
     * persisted through saveCookies before the stream is handed back.
     */
    public static InputStream postFormStream(String url, List<BasicNameValuePair> formData, Boolean withCookie, Boolean saveCookie) {
        HttpPost request;
        try {
            URI uri = new URI(url);
            request = new HttpPost(uri);
        } catch (URISyntaxException e) {
            String clipUrl = url.replace(' ', '+');
            request = new HttpPost(clipUrl);
            e.printStackTrace();
        }
        if (withCookie) {
            request.addHeader("Cookie", AppUtils.getCookieString());
        }
        try {
            request.setEntity(new UrlEncodedFormEntity(formData, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 25000);

        HttpResponse response = null;
        try {
            response = httpClient.execute(request);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Cookies are saved only after a 200, so a failed request never overwrites the
                // stored slots.
                if (saveCookie) {
                    saveCookies(httpClient);
                }
            } else {
                Log.i("CP_CoolYou", "cannot get response!");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        InputStream inputStream = null;
        // response stays null when execute threw; in that case the method returns null.
        if (null != response) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                try {
                    inputStream = entity.getContent();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return inputStream;
    }


    public static String getMcsHost() {
        return "service.example";
    }

    /**
     * Converts the codes produced by getNetworkType2 into labels: 0 unknown, 1 2G, 2 3G, 3 4G, 4
     * wifi. Any other code is also "unknown".
     */
    public static String networkTypeName(int type) {
        String networkType;
        switch (type) {
            case 0: {
                networkType = "unknown";
                break;
            }
            case 1: {
                networkType = "2G";
                break;
            }
            case 2: {
                networkType = "3G";
                break;
            }
            case 3: {
                networkType = "4G";
                break;
            }
            case 4: {
                networkType = "wifi";
                break;
            }
            default: {
                networkType = "unknown";
                break;
            }
        }
        return networkType;
    }

    /**
     * The JSON mixes caller-supplied and device values: width and height are the caller's sw and
     * sh. "meid" carries the TelephonyManager device id, and "resolution" carries only the screen
     * width in pixels from collectDeviceInfo. A JSONException stops further puts, so the string
     * returned holds only the keys added before the failure.
     */
    public static String buildPostJson(int page, int number, int sw, int sh, String version) {
        JSONObject jsonObj = new JSONObject();
        DeviceInfo deviceInfo = CoolYouUtils.collectDeviceInfo(AppState.getApplicationContext());
        // Reads the device and network state on every call, using the application context rather
        // than a caller's context.
        int netType = CoolYouUtils.getNetworkType2(AppState.getApplicationContext());
        String networkType = CoolYouUtils.networkTypeName(netType);
        try {
            jsonObj.put("product", deviceInfo.product);
            jsonObj.put("height", sh);
            jsonObj.put("width", sw);
            jsonObj.put("page", page);
            jsonObj.put("number", number);
            jsonObj.put("version", version);
            jsonObj.put("meid", deviceInfo.deviceId);
            jsonObj.put("imsi", deviceInfo.imsi);
            jsonObj.put("resolution", deviceInfo.screenWidth);
            jsonObj.put("network", networkType);
            jsonObj.put("zalreLorAccout", deviceInfo.zalreLorAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObj.toString();
    }


    public static String getBlockForumUrl(Context context) {
        return blockForumUrl;
    }

    /**
     * Maps a version key to text from the paired string arrays and returns the key itself when no
     * text exists; null or empty input gives "". For example, with versions {"a","b","c"} and
     * texts {"x","y"}, only a and b are mapped, and "c" returns "c".
     */
    public static String getLocalizedText(Context context, String version) {
        if (version == null || version.equals("")) {
            return "";
        }
        Log.i("CP_CoolYou", "version:" + version);
        // Checked again inside the class lock, so concurrent first calls fill the map once.
        if (textMap.size() == 0) {
            synchronized (CoolYouUtils.class) {
                if (textMap.size() == 0) {
                    String[] versions = context.getResources().getStringArray(R.array.semantic_cn_versions);
                    String[] texts = context.getResources().getStringArray(R.array.semantic_cn_texts);
                    // Returns before filling the map, so the next call tries to load the arrays
                    // again.
                    if (null == versions || null == texts) {
                        return "";
                    }
                    // Pairs entries only up to the shorter array; extra entries in either array
                    // are ignored.
                    int length = versions.length > texts.length ? texts.length : versions.length;
                    for (int i = 0; i < length; i++) {
                        textMap.put(versions[i], texts[i]);
                    }
                }
            }
        }
        String localizedText = textMap.get(version);
        if (localizedText != null) {
            return localizedText;
        } else {
            return version;
        }
    }

    /**
     * Returns null for a null stream. Otherwise it reads all lines and always closes the stream,
     * even after a read error, when the text read so far is returned.
     */
    public static String readStreamToString(InputStream inputStream) {
        if (null == inputStream) {
            return null;
        }
        // The reader uses the platform default charset, not the response's declared charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // readLine drops line terminators, so the lines are joined with nothing between them:
            // "a\nb" becomes "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static String removeSpaces(String old) {
        return old.replace(" ", "");
    }


    /**
     * Shows at most one loading dialog: if one is already showing, the call does nothing. tip is a
     * string resource id, and the dialog cannot be dismissed by touching outside it, so
     * dismissLoadingDialog must close it.
     */
    @SuppressLint("NewApi")
    public static void showLoadingDialog(Context context, int tip) {
        synchronized (lock) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                // Uses the two-argument themed builder constructor; the lint suppression above
                // covers its API level.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
                View asyncView = LayoutInflater.from(context).inflate(R.layout.async_dialog_title, null);
                GifView gifView = (GifView) asyncView.findViewById(R.id.gif);

                gifView.setMovieResource(R.raw.loading);
                TextView tipTextView = (TextView) asyncView.findViewById(R.id.tip_text);
                tipTextView.setText(tip);
                dialogBuilder.setView(asyncView);
                loadingDialog = dialogBuilder.create();
                loadingDialog.setCanceledOnTouchOutside(false);
                // show() can fail, for example when the context's window is gone; the error is
                // only logged and loadingDialog still refers to the dialog that never appeared.
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Applies only on API 19 and above. The context must be an Activity, since it is cast to one.
     * When statusBarView is given, its top padding is set to the status bar height and its other
     * paddings are set to 0.
     */
    @SuppressLint("InlinedApi")
    public static void setTranslucentStatusBar(Context activity, ViewGroup statusBarView) {
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = 0;
            View decorView = ((Activity) activity).getWindow().getDecorView();
            // The layout flags let content draw under the status bar, so the top padding on
            // statusBarView keeps views from sitting underneath it.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            ((Activity) activity).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (statusBarView != null) {
                statusBarHeight = (int) activity.getResources().getDimension(R.dimen.status_bar_height);
                statusBarView.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }


    /**
     * Sets text with face expressions parsed by FaceManager. If parsing throws any of the three
     * caught exceptions, the view keeps its previous text.
     */
    public static void setEmojiText(Context context, TextView textView, String text) {
        try {
            textView.setText(FaceManager.parseExpressions(context, text, FaceManager.expressionRegex));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (SecurityException he) {
            he.printStackTrace();
        } catch (IllegalArgumentException ae) {
            ae.printStackTrace();
        }
    }

    /**
     * Creates a new LoginHelper on every call and starts login with loginCallback as its listener.
     */
    public static void showPopup(Context context, LoginCallback loginCallback) {
        LoginHelper mLoginHelper = new LoginHelper(context, false);
        mLoginHelper.setListener(loginCallback);
        mLoginHelper.startLogin();
    }

    /**
     * Stores one cookie for serverUrl in the WebView cookie store, with cookies enabled, and then
     * syncs. Creating the sync manager instance first is needed before getInstance can be called.
     */
    public static void setCookie(Context context, String serverUrl, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(serverUrl, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * A null handler is ignored. Otherwise a message with only what set is sent, and obtainMessage
     * reuses pooled messages.
     */
    public static void sendMessageWhat(Handler handler, int what) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            handler.sendMessage(msg);
        }
    }

    /**
     * Reorders tasks in place, putting those with rewardStatus other than "1" first and those
     * equal to "1" last, with relative order kept within each group. For example, [A(1), B(0),
     * C(1)] becomes [B, A, C]. Every item's rewardStatus must be non-null.
     */
    public static void sortTasks(ArrayList<TaskItem> tasks) {
        ArrayList<TaskItem> sortedTasks = new ArrayList<TaskItem>();
        if (tasks != null) {
            final int length = tasks.size();
            for (int i = 0; i < length; i++) {
                if (!tasks.get(i).rewardStatus.equals("1"))
                    sortedTasks.add((TaskItem) tasks.get(i));
            }
            for (int j = 0; j < length; j++) {
                if (tasks.get(j).rewardStatus.equals("1"))
                    sortedTasks.add((TaskItem) tasks.get(j));

            }

            // Refilling the same list, rather than returning a new one, lets callers holding the
            // reference, such as adapters, see the new order.
            tasks.clear();
            tasks.addAll(sortedTasks);
        }
    }

    /**
     * Persists each cookie the client holds as "name=value; domain=..." under keys "0", "1", … in
     * "mycookie". Keys beyond the current cookie count keep their old values. The joined string is
     * also passed to AppState.setUserName.
     */
    private static void saveCookies(HttpClient httpClient) {
        List<Cookie> cookies = ((AbstractHttpClient) httpClient).getCookieStore().getCookies();
        if (!cookies.isEmpty()) {
            String cookieStr = "";
            for (int i = 0; i < cookies.size(); i++) {
                Cookie cookie = cookies.get(i);
                String temporaryCookieStr = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
                cookieStr += temporaryCookieStr + ";";
                // The editor is opened and committed once per cookie, so each slot is written
                // synchronously.
                SharedPreferences.Editor cookieEditor = AppState.getApplicationContext().getSharedPreferences("mycookie", Activity.MODE_PRIVATE).edit();
                cookieEditor.putString(String.valueOf(i), temporaryCookieStr);
                cookieEditor.commit();
            }
            AppState.getInstance().setUserName(cookieStr);

        }
    }

    /**
     * Sizes are set in sp (the default unit of setTextSize): level 0 gives 12, 1 gives 16, 2 gives
     * 20 and 3 gives 14, with 1 more when isLarge. Any other level leaves the size unchanged.
     */
    public static void setTextSizeByLevel(boolean isLarge, int level, TextView textView) {
        int adjuster = 0;
        if (isLarge) {
            adjuster = 1;
        }
        switch (level) {
            case 0:
                textView.setTextSize(12 + adjuster);
                break;
            case 1:
                textView.setTextSize(16 + adjuster);
                break;
            case 2:
                textView.setTextSize(20 + adjuster);
                break;
            case 3:
                textView.setTextSize(14 + adjuster);
                break;
        }
    }

    public static String getBbsUrl() {
        return "http://forum.example/";
    }

    /** formatCount for a count given as text; text that is not a decimal integer gives "". */
    public static String formatCountText(String count) {
        try {
            return formatCount(Integer.parseInt(count));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Counts below 10000, negatives included, print as they are. Larger counts print count/10000,
     * truncated, followed by the countunit string. 12345 gives "1.2", 123456 gives "12", 1234567
     * gives "123" and 12345678 gives "1234", each followed by the unit.
     */
    public static String formatCount(int viewnum1) {
        String retvNumStr = "";
        if (viewnum1 < 10000) {
            retvNumStr = String.valueOf(viewnum1);
        } else if ((viewnum1 >= 10000) && (viewnum1 < 100000)) {
            // Five-digit counts: the first two digits around a dot give one decimal of the result,
            // so 98765 gives "9.8".
            retvNumStr = String.valueOf(viewnum1).substring(0, 1) + "."
                    + String.valueOf(viewnum1).substring(1, 2)
                    + AppState.getApplicationContext().getString(R.string.countunit);
        } else if ((viewnum1 >= 100000) && (viewnum1 < 1000000)) {
            retvNumStr = String.valueOf(viewnum1).substring(0, 1) + String.valueOf(viewnum1).substring(1, 2)
                    + AppState.getApplicationContext().getString(R.string.countunit);
        } else if ((viewnum1 >= 1000000) && (viewnum1 < 10000000)) {
            // Seven-digit counts: the first three digits are the result, equal to count/10000.
            retvNumStr = String.valueOf(viewnum1).substring(0, 1) + String.valueOf(viewnum1).substring(1, 2)
                    + String.valueOf(viewnum1).substring(2, 3) + AppState.getApplicationContext().getString(R.string.countunit);

        } else {
            // Eight or more digits use integer division, so 2147483647 gives "214748".
            retvNumStr = String.valueOf(viewnum1 / 10000) + AppState.getApplicationContext().getString(R.string.countunit);
        }
        return retvNumStr;
    }

    /**
     * Turns the base device parameters plus the screen's pixel width and height into a flat JSON
     * object with string values. Parameters whose value is null are left out, because
     * JSONObject.put with a null value removes the key.
     */
    public static JSONObject buildParamsJson(Context context) {
        List params = buildBaseParams();
        int sw = context.getResources().getDisplayMetrics().widthPixels;
        int sh = context.getResources().getDisplayMetrics().heightPixels;
        params.add(new BasicNameValuePair("width", String.valueOf(sw)));
        params.add(new BasicNameValuePair("height", String.valueOf(sh)));
        JSONObject paramsJson = new JSONObject();
        for (int i = 0; i < params.size(); i++) {
            try {
                paramsJson.put(((NameValuePair) params.get(i)).getName(), ((NameValuePair) params.get(i)).getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return paramsJson;
    }

    /**
     * Broadcasts a badge count for this package, clamped to 0..99: 150 is sent as 99 and -3 as 0.
     * Unlike updateShowNum, it posts no notification.
     */
    public static void sendShowNumBroadcast(Context ctx, int num) {
        Intent intent = new Intent(CoolYouUtils.showNumChangedAction); // "yulong.intent.action.SHOW_NUM_CHANGED"
        intent.putExtra("packageName", ctx.getPackageName());
        intent.putExtra("className", "com.zenlalio.android.coolyou.LoadingActivity");
        if (num > 99)
            num = 99;
        if (num < 0)
            num = 0;
        intent.putExtra("showNum", num);
        ctx.sendBroadcast(intent);
    }

    /**
     * A blank or whitespace-only number shows a toast instead. The phone must be non-null, since
     * trim is called on it.
     */
    public static void callPhone(String phone) {
        if (phone.trim().length() != 0) {
            try {
                Intent intent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + phone));
                // The first attempt targets the system phone package. If starting it throws, the
                // catch retries without a package so any handler of the call action can take it.
                intent.setPackage("com.android.phone");

                // NEW_TASK is required because the activity is started from the application
                // context rather than an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppState.getApplicationContext().startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppState.getApplicationContext().startActivity(intent);
            }
        } else {
            Toast.makeText(AppState.getApplicationContext(), "不能输入为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 手机屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns a raw list of BasicNameValuePair for form posts: product, systemversion, apkversion,
     * sn and imsi, then imsi2, imei and meid, whose sources depend on the model.
     */
    public static List buildBaseParams() {
        List params = new ArrayList();

        DeviceInfo di = collectDeviceInfo(AppState.getApplicationContext());

        if (di != null) {
            // 手机型号
            params.add(new BasicNameValuePair("product", di.product));
            // 系统版本号
            params.add(new BasicNameValuePair("systemversion", di.systemVersion));
            // 论坛app版本号
            params.add(new BasicNameValuePair("apkversion", di.apkVersion));
            // sn
            params.add(new BasicNameValuePair("sn", di.sn));
            // imsi
            params.add(new BasicNameValuePair("imsi", di.imsi));

            if (di.product.contains("Coolpad")) { // Coolpad 手机
                params.add(new BasicNameValuePair("imsi2", di.imsi2));
                params.add(new BasicNameValuePair("imei", di.imei));
                params.add(new BasicNameValuePair("meid", di.meid));
            } else {
                // For other models imei carries the TelephonyManager device id and the two extra
                // fields are sent with null values.
                params.add(new BasicNameValuePair("imsi2", null));
                params.add(new BasicNameValuePair("imei", di.deviceId));
                params.add(new BasicNameValuePair("meid", null));
            }
        }

        return params;
    }

    /**
     * Broadcasts the clamped unread count, then posts a notification for the same count. The
     * notification appears only when the clamped count is above zero.
     */
    public static void updateShowNum(Context context, int unreadNotices) {
        Intent intent = new Intent(CoolYouUtils.showNumChangedAction);
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("className", "com.zenlalio.android.coolyou.LoadingActivity");
        int showNum = unreadNotices > 99 ? 99 : unreadNotices;
        showNum = showNum < 0 ? 0 : showNum;
        intent.putExtra("showNum", showNum);
        context.sendBroadcast(intent);

        showNotification(context, showNum);
    }

    /**
     * 获得手机屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Formats the current time in the GMT+8 zone as year-month-day, with month and day not padded,
     * then time with each field padded to two digits. For example, month 3, day 7 at 9:05:02 gives
     * "…-3-7 09:05:02".
     */
    public static String getCurrentTimeGmt8() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        StringBuilder sb = new StringBuilder();
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added.
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        sb.append(String.valueOf(year)).append("-").append(String.valueOf(month)).append("-").append(String.valueOf(date)).append(" ");
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        sb.append(hour < 10 ? "0" + String.valueOf(c.get(Calendar.HOUR_OF_DAY)) : String.valueOf(c.get(Calendar.HOUR_OF_DAY))).append(":").append(minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute)).append(":").append(second < 10 ? "0" + String.valueOf(second) : String.valueOf(second));
        return sb.toString();
    }

    /**
     * Does nothing unless newMessage is above zero. It cancels the previous notification with the
     * same id and posts a new one that disappears when tapped. Tapping opens MainActivity with the
     * "notification_click" extra.
     */
    public static void showNotification(Context context, int newMessage) {
        if (newMessage > 0) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
            Notification notification = new Notification();
            notification.icon = R.drawable.ic_notice;
            notification.defaults |= Notification.DEFAULT_ALL;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent noticeMessageIntent = new Intent(Intent.ACTION_MAIN);
            noticeMessageIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            noticeMessageIntent.setClass(context, MainActivity.class);
            noticeMessageIntent.putExtra("notification_click", true);
            noticeMessageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Request code 0 with no flags means the same PendingIntent is reused across calls
            // rather than created anew.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, noticeMessageIntent, 0);
            notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), String.format(context.getResources().getString(R.string.notification), newMessage), pendingIntent);
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Fills a DeviceInfo from the build model with spaces removed, the screen size, the AppUtils
     * version values and the TelephonyManager identifiers. For models matching the check at 752,
     * it then overrides sn, imsi, imsi2, imei and meid through methods found by reflection.
     */
    public static DeviceInfo collectDeviceInfo(Context context) {
        DeviceInfo di = new DeviceInfo();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        di.product = CoolYouUtils.removeSpaces(Build.MODEL);
        di.screenWidth = CoolYouUtils.getScreenWidth(context);
        di.screenHeight = CoolYouUtils.getScreenHeight(context);
        di.zalreLorAccount = CoolYouUtils.getZalreLorName(context);
        di.systemVersion = AppUtils.getDisplayVersion();
        di.sn = telephonyManager.getSimSerialNumber();
        di.deviceId = telephonyManager.getDeviceId();
        di.imsi = telephonyManager.getSubscriberId();
        di.apkVersion = AppUtils.getVersionName(context);

        if (di.product.contains("Coolpad")) { // Coolpad 手机
            try {
                // Failure to load the class is only logged. systemUtilClass keeps its earlier
                // value, which may be null.
                systemUtilClass = Class.forName("com.zenlalio.android.server.systeminterface.util.SystemUtil");

                Method[] methods = systemUtilClass.getDeclaredMethods();

                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    method.getParameterTypes();
                    method.getExceptionTypes();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // Every failure in this block, including a null class, is caught by the final catch.
            // Fields already set keep their TelephonyManager values, while later ones are simply
            // not overridden.
            try {
                getSNMethod = systemUtilClass.getMethod("getSN");
                getImsiMethod = systemUtilClass.getMethod("getIMSI", android.content.Context.class, int.class);
                getImeiMethod = systemUtilClass.getMethod("getIMEI", android.content.Context.class);
                getMeidMethod = systemUtilClass.getMethod("getMEID", android.content.Context.class);
                if (getSNMethod != null) {
                    // An empty serial from the reflected call falls back to the SIM serial number.
                    // A null result throws at isEmpty and ends the block.
                    di.sn = (String) getSNMethod.invoke(getSNMethod);
                    if (di.sn.isEmpty()) {
                        di.sn = telephonyManager.getSimSerialNumber();
                    }
                }
                if (getImsiMethod != null) {
                    // Slot 1 and slot 2 of the reflected IMSI call give imsi and imsi2.
                    di.imsi = (String) getImsiMethod.invoke(getImsiMethod, context, 1);
                    di.imsi2 = (String) getImsiMethod.invoke(getImsiMethod, context, 2);
                }
                if (getImeiMethod != null) {
                    di.imei = (String) getImeiMethod.invoke(getImeiMethod, context);
                    // An empty IMEI or MEID falls back to the TelephonyManager device id.
                    if (di.imei.isEmpty()) {
                        di.imei = telephonyManager.getDeviceId();
                    }

                }
                if (getMeidMethod != null) {
                    di.meid = (String) getMeidMethod.invoke(getMeidMethod, context);
                    if (di.meid.isEmpty()) {
                        di.meid = telephonyManager.getDeviceId();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return di;
    }

    /**
     * Dismisses and forgets the shared dialog. If dismiss throws, loadingDialog keeps its
     * reference, and showLoadingDialog then decides by isShowing whether to build a new one.
     */
    public static void dismissLoadingDialog() {
        synchronized (lock) {
            if (loadingDialog != null && loadingDialog.getContext() != null) {
                try {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                } catch (Exception e) {
                    System.out.println("myDialog dismiss fail!");
                }
            }
        }
    }

    /**
     * Returns the MIME type the content resolver reports for this fixed URI, not a queried row.
     * The result is null when no provider answers.
     */
    public static String getZalreLorName(Context context) {
        Uri uri = Uri.parse("content://com.android.zalrelor.data.read/name");
        String type = context.getContentResolver().getType(uri);
        return type;
    }

    /**
     * Posts the base parameters and stores the server's posting limits in "postParamLimit". If the
     * status is not 200, or any of the five fields is missing, nothing is written, because all
     * reads happen before the editor is opened.
     */
    static void fetchPostLimits() {
        HttpPost request = new HttpPost("https://forum.example/apkapi/open_apk_record.php");
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000); // 设置连接超时
        HttpConnectionParams.setSoTimeout(httpParams, 5000); // 设置接收超时
        HttpResponse response;
        try {
            request.setEntity(new UrlEncodedFormEntity(buildBaseParams(), "utf-8"));
            response = httpClient.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String entity = EntityUtils.toString(response.getEntity());
                JSONObject reply = new JSONObject(entity);
                int postMinLength = reply.getInt("minnewsize_mobile");
                int replyMinLength = reply.getInt("minreplysize_mobile");
                int postInterval = reply.getInt("floodctrlnew");
                int replyInterval = reply.getInt("floodctrlreply");
                String blockId = reply.getString("blockint");
                // The intervals arrive in seconds and are stored as milliseconds; multiplying by
                // 1000L avoids int overflow, so 30 becomes 30000.
                AppState.getApplicationContext().getSharedPreferences("postParamLimit", Activity.MODE_PRIVATE)
                        .edit()
                        .putInt("sendPostMinLength", postMinLength)
                        .putInt("replyPostLengthMin", replyMinLength)
                        .putLong("sendPostIntervalLimit", postInterval * 1000L)
                        .putLong("replyPostIntervalLimit", replyInterval * 1000L)
                        .putString("matchedBlockId", blockId)
                        .commit();
            } else {
                String tip = "Error Response: " + response.getStatusLine().toString();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a CacheClearThread only when AppUtils reports a network; each call starts a new
     * thread.
     */
    public static void startBackgroundSync(Context ctx) {
        if (!AppUtils.isNetworkAvailable(ctx)) {
            return;
        }

        new CacheClearThread().start();
        return;
    }

    /**
     * Returns 4 for a connected Wi-Fi network, the ServiceUtils class for a connected mobile
     * network, and 0 when nothing is connected or for any other type. networkTypeName turns these
     * codes into labels.
     */
    public static int getNetworkType2(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo =
                connectivityManager.getActiveNetworkInfo();
        boolean available = networkInfo != null && networkInfo.isConnected();

        if (available) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return 4;
                case ConnectivityManager.TYPE_MOBILE:
                    return com.zenlalio.android.coolyou.service.ServiceUtils.getNetworkClass(context);
                default:
                    return 0;
            }
        }

        return 0;
    }

    /**
     * True only when a username is stored and cookie slot "1", the second slot written by
     * saveCookies, exists. A login that saved a single cookie therefore counts as logged out.
     */
    public static boolean isLoggedIn(Context ctx) {
        boolean loggedIn = false;
        SharedPreferences userInfo = ctx.getSharedPreferences("myinfo", Activity.MODE_PRIVATE);
        String userName = userInfo.getString("username", null);
        SharedPreferences cookie = ctx.getSharedPreferences("mycookie", Activity.MODE_PRIVATE);
        String coolyouCookie = cookie.getString(String.valueOf(1), null);
        if (userName == null || coolyouCookie == null) {
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        return loggedIn;
    }

    public static void syncAllCookies(Context ctx) {
        SharedPreferences cookieInfo;
        String cookieString = "";
        // Copies cookie slots 0 up to RecommendConfig.pageLimit minus one from "mycookie" into the
        // WebView cookie store for the base URL.
        for (int i = 0; i < RecommendConfig.pageLimit; i++) {
            cookieInfo = ctx.getSharedPreferences("mycookie", Activity.MODE_PRIVATE);
            cookieString = cookieInfo.getString(String.valueOf(i), null);
            // A slot without a cookie sets nothing (the platform's CookieManager ignores null).
            if (cookieString != null)
                CoolYouUtils.setCookie(ctx, "http://forum.example/", cookieString);
        }
    }

    /**
     * Returns the stored "bitmapType" preference, or "0" when none is stored.
     */
    public static String getBitmapType(Context ctx) {
        SharedPreferences userInfo = ctx.getSharedPreferences("myinfo", Activity.MODE_PRIVATE);
        String bitmapType = userInfo.getString("bitmapType", "0");
        return bitmapType;
    }

    /**
     * Deletes only the direct entries of the directory that StorageUtils.a returns. A subdirectory
     * that is not empty stays, because File.delete fails on it.
     */
    public static void clearImageCache(Context ctx) {
        File imageCacheDir = StorageUtils.a(ctx, "coolyou/cache/images");

        if (imageCacheDir != null) {
            File[] imageCaches = imageCacheDir.listFiles();
            if (imageCaches != null) {
                for (File imageCacheFile : imageCaches) {
                    imageCacheFile.delete();
                }
            }
        }
    }

    /**
     * Sums the lengths of the direct entries only and converts bytes to MiB: 3145728 bytes gives
     * 3.0. A subdirectory's length does not include its contents.
     */
    public static float getImageCacheSizeMb(Context ctx) {
        File imageCacheDir = StorageUtils.a(ctx, "coolyou/cache/images");
        long imageCacheSize = 0;
        if (imageCacheDir != null) {
            File[] imageCaches = imageCacheDir.listFiles();
            if (imageCaches != null) {
                for (File imageCacheFile : imageCaches) {
                    imageCacheSize += imageCacheFile.length();
                }
            }
        }
        return imageCacheSize / 1024f / 1024f;
    }

    /**
     * Clears, by reflection, InputMethodManager fields that still reference a View belonging to
     * ctx, so the manager no longer holds ctx's views. A missing field or access error is logged
     * and the next field is tried.
     */
    public static void fixInputMethodLeak(Context ctx) {
        if (ctx == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // The first field holding a view from another context ends the whole scan, so
                    // later fields are left untouched.
                    if (v_get.getContext() == ctx) {
                        f.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Groups 1 and 2 are always moderators. Groups 3 and 16 are moderators only when the
     * "postInfo" preference "is_moderator" is "yes". Every other group, including the default 0
     * when none is stored, is not.
     */
    public static boolean isModerator(Context ctx) {
        boolean isModerator = false;
        SharedPreferences myInfo = ctx.getSharedPreferences("myinfo", Activity.MODE_PRIVATE);
        int groupId = myInfo.getInt("groupid", 0);
        if (1 == groupId || 2 == groupId) {
            isModerator = true;
        } else if (3 == groupId || 16 == groupId) {
            SharedPreferences postInfoCnf = ctx.getSharedPreferences("postInfo", Activity.MODE_PRIVATE);
            String isMod = postInfoCnf.getString("is_moderator", "");
            isModerator = "yes".equals(isMod);
        }
        return isModerator;
    }
}
