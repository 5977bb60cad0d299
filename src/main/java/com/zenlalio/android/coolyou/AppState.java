/*
 * Process-wide singleton holding the application context, shared UI references, the image loader,
 * the recommendation manager and the login preferences. It also provides helpers for the app's
 * private files through Java serialization. setApplicationContext must run before initialize and
 * before any file or network helper, because they all go through the static appContext. initialize
 * builds the loader and managers, opens the "mylogindata" preferences and may schedule the
 * one-shot autorun message handled by AutorunHandler. readObject and saveObject each store one
 * Serializable per file, and isFileExpired builds on readObject.
 */
package com.zenlalio.android.coolyou;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenlalio.android.coolyou.imageloader.AppImageLoader;
import com.zenlalio.android.coolyou.menu.BadgeHandler;
import com.zenlalio.android.coolyou.menu.MainHandler;
import com.zenlalio.android.coolyou.selfcheck.SavedVolume;
import com.zenlalio.android.coolyou.square.RecommendActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.RecommendManager;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AppState {
	
	private SavedVolume selfCheck = null;
	
	/**
	 * Static and package-visible so AutorunHandler can reach it; null until setApplicationContext
	 * runs.
	 */
	static Context appContext;
	
	/**
	 * Set by setApplicationContext, or lazily by getActivityManager or AutorunHandler.
	 */
	static ActivityManager activityManager = null;
	
	private static AppState appState = null;
	
	public HashMap<String, String> dataMap = null;
		
	public String statusText = "";
	
	public String messageText = "";
	
	public RecommendManager recommendManager ;
	
	public AppImageLoader imageLoader;
	
	private String UserName = null;
	
	private FrameLayout frameLayout;
	
	private EditText editText;
	
	private RelativeLayout rootLayout;
	
	private MainHandler mainHandler;
		
	private BadgeHandler badgeHandler;
	
    SharedPreferences loginPreferences;
	
	/**
	 * Built with the singleton by the no-argument Handler constructor, so it binds to the Looper
	 * of the thread that first calls getInstance; that thread must have a Looper.
	 */
	private Handler handler = new AutorunHandler(this);

    private AppState() {
    };

    /**
     * 单例方法，通过AppState.getInstance()获得应用的状态实例
     * 
     * @return
     */
    public static AppState getInstance() {
        if (appState == null) {
            appState = new AppState();
        }
        return appState;
    }

    public static void setApplicationContext(Context maincontext) {
        if (appContext != null) {
            Log.w("CoolYouAppState",
                    "setApplicationContext called twice! old=" + appContext
                            + " new=" + maincontext);
        }
        // Keeps the application context rather than the one passed in, so the static field never
        // holds an Activity. A second call logs a warning and replaces the old value.
        appContext = maincontext.getApplicationContext();
        activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
    }
    
    public static ActivityManager getActivityManager(Context context){
    	// Caches the first instance found; later calls return it whatever context they pass.
    	if(activityManager == null){
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	}
    	return activityManager;
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    /**
     * Not expired only when the file deserializes to a non-null object and its age is between 0
     * and timeoutMillis inclusive. For example, a file written 5000 ms ago with a 10000 ms timeout
     * is fresh, while a timestamp in the future (negative age) counts as expired. The check reads
     * the whole object just to test that it exists.
     */
    public boolean isFileExpired(String fileName, int timeoutMillis) {
        boolean expired = true;
        if (hasStoredObject(fileName)) {
            File file = appContext.getFileStreamPath(fileName);
            if ((!file.exists() || System.currentTimeMillis()
                    - file.lastModified() <= timeoutMillis && System
                    .currentTimeMillis() - file.lastModified() >= 0)
                    && file.exists()) {
                expired = false;
            }
        }

        return expired;
    }

    /**
     * 删除类文件
     * 
     * @param str_filename 文件名称
     * @return true:文件存在并进行了删除操作;false:文件不存在
     */
    public boolean deleteFile(String str_filename) {
        if (fileExists(str_filename) == false) {
            return false;
        }
        File file = appContext.getFileStreamPath(str_filename);
        // The result of delete is ignored, so true means only that the file existed.
        file.delete();
        return true;
    }

    /**
     * 初始化程序
     */
    public void initialize() {
        selfCheck = new SavedVolume();
        imageLoader = new AppImageLoader(
        		appContext.getApplicationContext());
        recommendManager = new RecommendManager(appContext);
        Log.d("CoolYouAppState",
				"start the bugreportclient and register the killoftheme");
        // Must be set before scheduleAutorun, which reads it.
        loginPreferences = appContext.getSharedPreferences("mylogindata", Context.MODE_PRIVATE);
        scheduleAutorun();
    		try {
    			// Any exception from the heap tuning calls is logged, and initialization still
    			// completes.
    			VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
    			VMRuntime.getRuntime().setMinimumHeapSize(6*1024*1024l);
    		} catch (Exception e) {
    			Log.w("CoolYouAppState","Exception: " + e);
    		}
    }

    /**
     * 是否有 Object 存在
     * 
     * @param str_filePath 文件名称
     * @return true:文件存在;false:文件不存在
     */
    public boolean fileExists(String str_filePath) {
        return appContext.getFileStreamPath(str_filePath).exists();
    }

    private boolean hasStoredObject(String fileName) {
        return readObject(fileName) != null;
    }

    /**
     * 获取自检实例
     */
    public SavedVolume getSelfCheck() {
        return selfCheck;
    }

    /**
     * 对共享数据的存储和读取
     */
    public Serializable readObject(String str_filePath) {
        // Returns null for a missing file and for any read error. An InvalidClassException also
        // deletes the file, so later reads return null at once.
        if (!fileExists(str_filePath))
            return null;
        Serializable readstrlist = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = appContext.openFileInput(str_filePath);
            ois = new ObjectInputStream(fis);
            readstrlist = (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            if (e instanceof InvalidClassException) {
                File data = appContext.getFileStreamPath(str_filePath);
                data.delete();
            }
        } finally {
            try {
                // ois or fis is null if opening failed; the empty catches absorb the resulting
                // NullPointerException.
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return readstrlist;
    }

    /**
     * Returns true only after write and flush succeed; any failure returns false without logging.
     * MODE_PRIVATE replaces an existing file.
     */
    public boolean saveObject(Serializable outputobj, String str_filePath) {
        boolean bRun = false;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = appContext.openFileOutput(str_filePath, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(outputobj);
            oos.flush();
            bRun = true;
        } catch (Exception e) {
        } finally {
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return bRun;
    }

    public void saveInBackground(ArrayList<Object> content_list, String str_filePath) {
        // An empty list starts no thread; each non-empty call starts a new thread obtained from
        // ThreadHolder.
        if (content_list.size() > 0) {
            FileStoreThread saveThread = new ThreadHolder().getThread();
            saveThread.requestSave(content_list, str_filePath);
            saveThread.start();
        }
    }

    public FileStoreThread startBackgroundTask(String str_filePath) {
        // Unlike saveInBackground, this always starts a thread, and it returns that thread to the
        // caller.
        FileStoreThread loadingTread = new ThreadHolder().getThread();
        loadingTread.requestLoad(str_filePath);
        loadingTread.start();
        return loadingTread;
    }

    /**
     * 应用程序重置
     */
    public void reset() {
    }
    
    /**
     * 获取网络是否可用
     * 
     * @return
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        return ni != null && ni.isConnectedOrConnecting();
    }
    
    private void scheduleAutorun(){
    	// Defaults to true. AutorunHandler stores false after handling its message, so later
    	// initialize calls skip scheduling while that value stays.
    	boolean autorun = loginPreferences.getBoolean("bBackgroundAutorun", true);
    	int sdkVersion = AppUtils.getSdkVersion();
    	Log.d("CoolYouAppState","bBackgroundAutorun = " + autorun + ",sdk = " + sdkVersion);
    	if(autorun){
    		// Only for SDK 18 or lower; message 1 is delivered after 60000 ms, that is, one
    		// minute.
    		if(sdkVersion <= 18){
    	Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessageDelayed(msg,60000);
    		}
		}
   }
    
    public void setRootLayout(RelativeLayout rootLayout){
    	this.rootLayout = rootLayout;
    }
    
    public void setFrameLayout(FrameLayout layout){
    	frameLayout = layout;
    }
    
    public void setEditText(EditText layout){
       editText = layout;
    }
    
    public void setMainHandler(MainHandler mainHandler){
        this.mainHandler = mainHandler;
    }
    
    public void setBadgeHandler(BadgeHandler badgeHandler){
        this.badgeHandler = badgeHandler; 
    }
    
    
    public RelativeLayout getRootLayout(){
    	return rootLayout;
    }
    
    public FrameLayout getFrameLayout(){
    	return frameLayout;
    }
    
    public EditText getEditText(){
       return editText;
    }
    
    public MainHandler getMainHandler(){
        return mainHandler;
    }
    
    public BadgeHandler getBadgeHandler(){
        return badgeHandler; 
    }
    
    public void setUserName(String userName){
    	this.UserName = userName;
    }
    
    public String getUserName(){
    	return UserName;
    }
    
    private RecommendActivity recommendActivity ;
    
    public void setRecommendActivity(RecommendActivity recommendActivity) {
		this.recommendActivity = recommendActivity;
	}
}
