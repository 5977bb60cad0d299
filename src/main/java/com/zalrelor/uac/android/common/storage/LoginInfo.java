/*
 * Holds one account's login record (user name, password, uid and rtkt) as mutable fields and
 * converts it to and from JSON. toString masks pwd and rtkt as "..." and leaves out empty fields,
 * so its output is meant for logs and parse cannot turn it back into the same record.
 */
package com.zalrelor.uac.android.common.storage;

import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo
{
  private static final String TAG = "LoginInfo";
  private String user = null;
  private String pwd = null;
  private String uid = null;
  private String rtkt = null;

  public LoginInfo(String user, String pwd, String uid, String rtkt)
  {
    this.user = user;
    this.pwd = pwd;
    this.uid = uid;
    this.rtkt = rtkt;
  }

  /** An account signed in without a password of its own (third-party or temporary). */
  public LoginInfo(String user, String uid, String rtkt)
  {
    // The password becomes an empty string, which toString then leaves out.
    this(user, "", uid, rtkt);
  }

  /**
   * Returns null for null or empty input and for any parse failure; getString throws when a key is
   * missing, so all four keys must be present.
   */
  public static LoginInfo parse(String json)
  {
    try
    {
      if (!TextUtils.isEmpty(json))
      {
        JSONObject jsonObj = new JSONObject(json);
        String user = jsonObj.getString("user");
        String pwd = jsonObj.getString("pwd");
        String uid = jsonObj.getString("uid");
        String rtkt = jsonObj.getString("rtkt");
        return new LoginInfo(user, pwd, uid, rtkt);
      }
    }
    catch (JSONException jsonException)
    {
      LOG.e("LoginInfo", "parse json failed(JSONException)", jsonException);
    }
    catch (Throwable throwable)
    {
      LOG.e("LoginInfo", "parse json failed(Throwable)", throwable);
    }

    return null;
  }

  public String getPwd()
  {
    return this.pwd;
  }

  public String getRTKT()
  {
    return this.rtkt;
  }

  public String getUid()
  {
    return this.uid;
  }

  public String getUser()
  {
    return this.user;
  }

  public void setPwd(String pwd)
  {
    this.pwd = pwd;
  }

  public void setRTKT(String rtkt)
  {
    this.rtkt = rtkt;
  }

  public void setUid(String uid)
  {
    this.uid = uid;
  }

  public void setUser(String user)
  {
    this.user = user;
  }

  /**
   * Keys are written only for non-empty fields. pwd and rtkt are replaced by "..." so the string
   * can go into log lines, as SettingsPersistence does.
   */
  public String toString()
  {
    JSONObject jsonObj = new JSONObject();
    try
    {
      if (!TextUtils.isEmpty(this.user)) {
        jsonObj.put("user", this.user);
      }
    }
    catch (JSONException e)
    {
      LOG.e("LoginInfo", "put user(" + this.user + ") failed(JSONException)", e);
    }
    try {
      if (!TextUtils.isEmpty(this.pwd)) {
        jsonObj.put("pwd", "...");
      }
    }
    catch (JSONException e) {
      LOG.e("LoginInfo", "put pwd(...) failed(JSONException)", e);
    }
    try {
      if (!TextUtils.isEmpty(this.uid)) {
        jsonObj.put("uid", this.uid);
      }
    }
    catch (JSONException e) {
      LOG.e("LoginInfo", "put uid(" + this.uid + ") failed(JSONException)", e);
    }
    try {
      if (!TextUtils.isEmpty(this.rtkt)) {
        jsonObj.put("rtkt", "...");
      }
    }
    catch (JSONException e) {
      LOG.e("LoginInfo", "put rtkt(...) failed(JSONException)", e);
    }
    return jsonObj.toString();
  }
}
