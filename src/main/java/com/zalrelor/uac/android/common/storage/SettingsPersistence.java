/*
 * Persistence backed by app settings that keeps a single login record as a JSON string under
 * persit.zalrelor.login, with the password encrypted by DESEncoder using the user name as key.
 * fromJson and toJson convert between that string and LoginInfo, and the put, get and update
 * methods read or rewrite the whole record through SettingsUtils. Tokens and file ids are stored
 * as plain strings under prefixed keys. The user-item, user-info, meta and sync methods store
 * nothing: they log a warning and return fixed values. Instances come only from get, which shares
 * one per process.
 */
package com.zalrelor.uac.android.common.storage;

import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.common.ws2.Token;
import com.zalrelor.uac.android.common.util.DESEncoder;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SettingsUtils;
import com.zalrelor.uac.android.common.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsPersistence
  implements Persistence
{
  private static final String COLUMN_PWD = "pwd";
  private static final String COLUMN_RTKT = "rtkt";
  private static final String COLUMN_UID = "uid";
  private static final String COLUMN_USER = "user";
  private static final String KEY_LOGIN = "persit.zalrelor.login";
  private static final String TAG = "SettingsPersistence";
  /**
   * Shared instance created by get; it holds the application context, so it does not keep an
   * activity alive.
   */
  private static Persistence persistence = null;
  private Context context = null;

  private SettingsPersistence(Context context)
  {
    this.context = context;
  }

  /**
   * The password is decrypted with the stored user as key, so user and pwd must have been written
   * together by toJson. Empty input, a missing key or a decrypt call that throws yields null.
   */
  private LoginInfo fromJson(String json)
  {
    try
    {
      if (!TextUtils.isEmpty(json))
      {
        JSONObject jsonObj = new JSONObject(json);
        String user = jsonObj.getString("user");
        String pwd = DESEncoder.decB64(jsonObj.getString("pwd"), user);
        String uid = jsonObj.getString("uid");
        String rtkt = jsonObj.getString("rtkt");
        return new LoginInfo(user, pwd, uid, rtkt);
      }
    }
    catch (JSONException jsonException)
    {
      LOG.e("SettingsPersistence", "from json failed(JSONException)", jsonException);
    }
    catch (Throwable throwable)
    {
      LOG.e("SettingsPersistence", "from json failed(Throwable)", throwable);
    }
    return null;
  }

  /**
   * Synchronized so concurrent first calls create one instance; later calls ignore their context
   * argument.
   */
  public static synchronized Persistence get(Context context)
  {
    if (persistence == null)
      persistence = new SettingsPersistence(context.getApplicationContext());
    return persistence;
  }

  private boolean insertLoginInfo(LoginInfo info)
  {
    boolean flag = false;
    try
    {
      // Overwrites the single login slot, so only the latest account is kept.
      flag = SettingsUtils.putString(this.context, "persit.zalrelor.login", toJson(info));
      if (flag)
        LOG.i("SettingsPersistence", "[loginInfo:" + info + "] insert login info ok");
      else
        LOG.e("SettingsPersistence", "[loginInfo:" + info + "] insert login info failed");
    }
    catch (Throwable throwable)
    {
      LOG.e("SettingsPersistence", "[user:" + info.getUser() + "insert login info failed(Throwable)", throwable);
    }
    return flag;
  }

  /**
   * Returns null for a null record or on any failure. pwd is encrypted with the record's current
   * user, which is why a rename in updateUser re-keys the password.
   */
  private String toJson(LoginInfo loginInfo)
  {
    String json = null;
    if (loginInfo == null)
      LOG.e("SettingsPersistence", "to json failed(illegal paramter)");
    else {
      String user = loginInfo.getUser();
      try
      {
        JSONObject jsonObj = new JSONObject();
        KVUtils.put(jsonObj, "user", user);
        KVUtils.put(jsonObj, "pwd", DESEncoder.encB64(loginInfo.getPwd(), user));
        KVUtils.put(jsonObj, "uid", loginInfo.getUid());
        KVUtils.put(jsonObj, "rtkt", loginInfo.getRTKT());
        json = jsonObj.toString();
      }
      catch (JSONException jsonException)
      {
        LOG.e("SettingsPersistence", "[user: " + user + "] to json failed(JSONException)", jsonException);
      }
      catch (Throwable throwable)
      {
        LOG.e("SettingsPersistence", "[user: " + user + "] to json failed(Throwable)", throwable);
      }
    }

    return json;
  }

  public boolean clearLoginInfo()
  {
    try
    {
      // An empty string is stored rather than the key being removed, and fromJson treats it as no
      // record. The method returns true even if the write fails.
      SettingsUtils.putString(this.context, "persit.zalrelor.login", "");
      LOG.i("SettingsPersistence", "clear login info ok");
    }
    catch (Throwable throwable)
    {
      LOG.e("SettingsPersistence", "clear login info failed(Throwable)", throwable);
    }
    return true;
  }

  public LoginInfo getDefaultLoginInfo()
  {
    return getLoginInfo();
  }

  public LoginInfo getLoginInfo()
  {
    LoginInfo loginInfo = null;
    try
    {
      // Returns null when no record is stored or it cannot be parsed.
      loginInfo = fromJson(SettingsUtils.getString(this.context, "persit.zalrelor.login", ""));
      LOG.i("SettingsPersistence", "get login info (" + loginInfo + ")");
    }
    catch (Throwable throwable)
    {
      LOG.e("SettingsPersistence", "get login info failed(Throwable)", throwable);
    }
    return loginInfo;
  }

  /**
   * defValue is ignored; the result is true whatever key is asked for.
   */
  public boolean getMetaBoolean(String key, boolean defValue)
  {
    LOG.w("SettingsPersistence", "[method:getMetaBoolean] unsupported");
    return true;
  }

  public Bundle getUserInfo(String uid)
  {
    LOG.w("SettingsPersistence", "[method:getUserInfo] unsupported");
    return null;
  }

  public String getUserItem(String uid, String key)
  {
    LOG.w("SettingsPersistence", "[method:getUserItem] unsupported");
    return null;
  }

  public boolean putLoginInfo(LoginInfo loginInfo)
  {
    boolean flag = false;
    if (loginInfo == null)
      LOG.e("SettingsPersistence", "put login info failed(illegal paramter)");
    else {
      // Clears first, then writes; if the insert fails, the old record is already gone and false
      // is returned.
      clearLoginInfo();
      flag = insertLoginInfo(loginInfo);
    }
    return flag;
  }

  public boolean putMetaBoolean(String key, boolean value)
  {
    LOG.w("SettingsPersistence", "[method:putMetaBoolean] unsupported");
    return true;
  }

  public boolean putUserInfo(String uid, Bundle bundle)
  {
    LOG.w("SettingsPersistence", "[method:putUserInfo] unsupported");
    return true;
  }

  public boolean putUserItem(String uid, String key, String value)
  {
    LOG.w("SettingsPersistence", "[method:putUserItem] unsupported");
    return true;
  }

  public boolean removeMetaBoolean(String key)
  {
    LOG.w("SettingsPersistence", "[method:removeMetaBoolean] unsupported");
    return true;
  }

  public boolean removeUserInfo(String uid)
  {
    LOG.w("SettingsPersistence", "[method:removeUserInfo] unsupported");
    return true;
  }

  public boolean removeUserItem(String uid, String key)
  {
    LOG.w("SettingsPersistence", "[method:removeUserItem] unsupported");
    return true;
  }

  public LoginInfo syncLoginInfo()
  {
    LOG.w("SettingsPersistence", "[method:syncLoginInfo] unsupported");
    return null;
  }

  public boolean updatePwd(String user, String pwd)
  {
    boolean flag = false;
    try
    {
      // With no stored record, fromJson returns null, setPwd throws, and the catch makes the
      // method return false. The user argument is only logged, and the stored record is updated
      // whatever user it holds.
      LoginInfo loginInfo = fromJson(SettingsUtils.getString(this.context, "persit.zalrelor.login", ""));
      loginInfo.setPwd(pwd);
      flag = SettingsUtils.putString(this.context, "persit.zalrelor.login", toJson(loginInfo));
      if (flag)
        LOG.i("SettingsPersistence", "[user:" + user + "][pwd:...] update pwd ok");
      else
        LOG.e("SettingsPersistence", "[user:" + user + "][pwd:...] update pwd failed");
    }
    catch (Throwable throwable)
    {
      LOG.e("SettingsPersistence", "[user:" + user + "][pwd:...] update pwd failed(Throwable)", throwable);
    }
    return flag;
  }

  public boolean updateUser(String oldUser, String newUser)
  {
    LoginInfo loginInfo = null;
    boolean flag = false;
    try
    {
      loginInfo = fromJson(SettingsUtils.getString(this.context, "persit.zalrelor.login", ""));
      // After fromJson decrypts pwd with the old name, toJson re-encrypts it with newUser, so a
      // later read under the new name decrypts it correctly. oldUser is only logged and is not
      // checked against the stored user.
      loginInfo.setUser(newUser);
      flag = SettingsUtils.putString(this.context, "persit.zalrelor.login", toJson(loginInfo));
      if (flag)
        LOG.i("SettingsPersistence", "[oldUser:" + oldUser + "][newUser:" + newUser + "] update user ok");
      else
        LOG.e("SettingsPersistence", "[oldUser:" + oldUser + "][newUser:" + newUser + "] update user failed");
    }
    catch (Throwable throwable)
    {
      LOG.e("SettingsPersistence", "[oldUser:" + oldUser + "][newUser:" + newUser + "] update user failed(Throwable)", throwable);
    }
    return flag;
  }

  public boolean putToken(String sid, String appId, Token token)
  {
    boolean flag = false;
    try
    {
      // One entry per sid and appId pair: sid s1 and appId a2 give the key
      // persit.zalrelor.token.s1.a2. A null token throws inside the try and yields false.
      flag = SettingsUtils.putString(this.context, "persit.zalrelor.token." + sid + "." + appId, token.toJson());
    }
    catch (Throwable throwable)
    {
      LOG.e("SettingsPersistence", "[sid:" + sid + "][appId:" + appId + "] put token failed(Throwable)", throwable);
    }
    return flag;
  }

  public boolean putFileIds(String photoId, String fileIds)
  {
    // Not wrapped in a try, so any exception from SettingsUtils reaches the caller; the key is
    // persit.zalrelor.fileids. followed by photoId.
    return SettingsUtils.putString(this.context, "persit.zalrelor.fileids." + photoId, fileIds);
  }
}
