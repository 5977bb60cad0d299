/*
 * Posts the SSO login data held on a LoginHelper to a login endpoint in the background, then
 * handles the JSON reply on the UI thread. A null reply shows a failure toast, and result 1 shows
 * the server's message. Result 0 stores the profile and sign-in figures in the "myinfo"
 * preferences, broadcasts a news-alarm change, sends message 1 to the helper's handler and posts a
 * draft-badge message. The constructor writes the Bundle into the shared helper, so the task reads
 * it back from there and a later task replaces it.
 */
package com.zenlalio.android.coolyou;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.zenlalio.android.coolyou.service.NetUtil;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SsoLoginTask extends AsyncTask<Void, Void, String>
{
	public SsoLoginTask(LoginHelper loginHelper, Bundle loginData) {
		super();
		this.loginHelper=loginHelper;
		this.loginHelper.loginData = loginData;
	}

	final LoginHelper loginHelper;
	 @Override
	 protected String doInBackground(Void ... ignored) {
	        String reponse=null;
	        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
	        // Each value is read with Bundle.getString, so a missing key puts null into the form
	        // pair. Four Bundle keys differ from their form names: openId to openid, accessToken
	        // to access_token, refreshToken to refresh_token and expireTimeMillis to expires_in.
	        parameters.add(new BasicNameValuePair("uid",loginHelper.loginData.getString("uid")));
	        parameters.add(new BasicNameValuePair("ownid",loginHelper.loginData.getString("ownid")));
	        parameters.add(new BasicNameValuePair("src_hash",loginHelper.loginData.getString("src_hash")));
	        parameters.add(new BasicNameValuePair("openid",loginHelper.loginData.getString("openId")));
	        parameters.add(new BasicNameValuePair("access_token",loginHelper.loginData.getString("accessToken")));
	        parameters.add(new BasicNameValuePair("refresh_token",loginHelper.loginData.getString("refreshToken")));
	        parameters.add(new BasicNameValuePair("expires_in",loginHelper.loginData.getString("expireTimeMillis")));

	 		// Any failure, in the POST or in reading the stream, is printed and turned into a null
	 		// reply, which onPostExecute reports as a failed registration.
	 		try {
	 		InputStream inputStream=CoolYouUtils.postFormStream("https://bbs.vendor.example/apkapi/login_sso.php",parameters,false,true);
	 			reponse=NetUtil.readStream(inputStream);
			} catch (Exception e) {
				e.printStackTrace();
				reponse=null;
			}
	        return reponse;
	    }

	@Override
	protected void onPostExecute(String reponse) {

			  // Called on every outcome, including logins where LoginHandler showed no dialog
			  // because auto-login was set.
			  CoolYouUtils.dismissLoadingDialog();
			  CoolYouUtils.enabled=false;
           if(reponse==null)
           {
        	   Toast.makeText(loginHelper.context,R.string.failedregister,Toast.LENGTH_LONG).show();
           }
           else {
       			int ret;

			    if (reponse != null) {
			    	JSONObject root;
					try {
						 root = new JSONObject(reponse);
					     // getInt throws JSONException when "result" is absent or not numeric; the
					     // catch below only prints it, so no toast or callback follows. Results
					     // other than 0 and 1 are ignored.
					     ret = root.getInt("result");
					     if (ret == 1)
					     {
					    	 String message= root.getString("message");

						    	Toast toast = Toast.makeText(loginHelper.context, message, Toast.LENGTH_LONG);
                                // Centres the toast on the screen instead of using the default
                                // position.
                                toast.setGravity(Gravity.CENTER, 0, 0);
                              toast.show();
					     }
					     if (ret == 0) {
					    		// Login succeeded
					    		String countType = "apkForumCount";
					            // wap with the UI shown gives wapForumCount, and wap without it
					            // gives wapZalreLorCount. Any other type gives apkZalreLorCount
					            // with the UI and apkForumCount without it, so the initial value
					            // is always overwritten.
					            if(loginHelper.loginType!=null&&loginHelper.loginType.equals("wap"))
					            	if(loginHelper.showLoginUi)
					            		countType = "wapForumCount";
					            	else
					            		countType =  "wapZalreLorCount";
					            else
					            	if(loginHelper.showLoginUi)
					            		countType = "apkZalreLorCount";
					            	else
					            		countType =  "apkForumCount";

					            // Every getString below throws JSONException for a missing key,
					            // and all fields are read before the first put, so a reply lacking
					            // any one of them saves nothing and sends no messages.
					            JSONObject rootData = root.getJSONObject("data");
					            JSONObject sign = root.getJSONObject("sign");
					            String message = sign.getString("message");
					            String signflag = sign.getString("signflag");
					            String days = sign.getString("days");
								String mdays = sign.getString("mdays");
								String lasted = sign.getString("lasted");
								String reward = sign.getString("reward");
								String lastreward = sign.getString("lastreward");
								String last_access_time = sign.getString("time");
					            String fans = rootData.getString("fans");
					            String followers = rootData.getString("followers");
					            String views = rootData.getString("views");
					            String coolpys = rootData.getString("coolpys");
					            String vipflag = rootData.getString("vipflag");
					            String renameflag = rootData.getString("renameflag");
					            String uid = rootData.getString("uid");
					            String avatarstatus = rootData.getString("avatarstatus");
					            String headurl = rootData.getString("headurl");
					            String username = rootData.getString("username");
				                String grouptitle = rootData.getString("grouptitle");
				                String stars = rootData.getString("stars");
				                // The three extcredits fields map to app names by number:
				                // extcredits2 to shenji, extcredits1 to shendian, extcredits5 to
				                // kudou.
				                String shenji = rootData.getString("extcredits2");
				                String shendian = rootData.getString("extcredits1");
				                String kudou = rootData.getString("extcredits5");
				                String threads = rootData.getString("threads");
				                String favorites = rootData.getString("favorites");

					            // Values go to the private "myinfo" file through the application
					            // context, not loginHelper.context, so it is the same file
					            // whichever screen ran the login.
					            SharedPreferences.Editor sEditor = AppState.getApplicationContext().getSharedPreferences("myinfo", Context.MODE_PRIVATE).edit();
					            sEditor.putString("countType", countType);
					            sEditor.putString("fans", fans);
					            sEditor.putString("followers", followers);
					            sEditor.putString("views", views);
					            sEditor.putString("coolpys", coolpys);
					            sEditor.putString("vipflag", vipflag);
					            sEditor.putString("renameflag", renameflag);
					            sEditor.putString("uid", uid);
					            sEditor.putString("avatarstatus", avatarstatus);
					            // Stored under myheadurl, not headurl.
					            sEditor.putString("myheadurl", headurl);
					            sEditor.putString("username", username);
					           sEditor.putString("grouptitle", grouptitle);
					         sEditor.putString("stars", stars);
					         sEditor.putString("shendian", shendian);
					         sEditor.putString("shenji",shenji);
					         sEditor.putString("kudou", kudou);
					         sEditor.putString("threads", threads);
					         sEditor.putString("favorites", favorites);

					         // The sign flag and streak text are also kept in memory on AppState,
					         // besides the sign_ preferences below.
					         AppState.getInstance().messageText = signflag;
					         AppState.getInstance().statusText = lasted;
					         sEditor.putString("sign_message", message);
					         sEditor.putString("sign_flag", signflag);
					         sEditor.putString("sign_days", days);
					         sEditor.putString("sign_mdays", mdays);
					         sEditor.putString("sign_lasted", lasted);
					         sEditor.putString("sign_reward", reward);
					         sEditor.putString("sign_lastreward", lastreward);
					         sEditor.putString("sign_lasttime", last_access_time);
					            // Every successful login resets showpicture to false.
					            sEditor.putBoolean("showpicture", false);
					            // Committed before the broadcast and the handler message, so their
					            // receivers can read the new values.
					            sEditor.commit();

					          Intent intent=new Intent("com.zenlalio.android.coolyou.newsalarmchange");
					          AppState.getApplicationContext().sendBroadcast(intent);
					            // what 1 is the code LoginHandler answers by calling onLoginDone.
					            Message msg1 =loginHelper.handler.obtainMessage();
							    msg1.what = 1;
								loginHelper.handler.sendMessage(msg1);

								// The badge step runs after the handler message is queued: a count
								// above zero stores showDraftBadge true and sends 60010 to
								// badgeHandler, while zero or less stores false and sends 60011.
								// The same editor is committed again for this single key.
								int draftCount = CoolYouUtils.countLocalPosts(loginHelper.context, null);
						        if (draftCount > 0) {
									sEditor.putBoolean("showDraftBadge", true);
									sEditor.commit();
									CoolYouUtils.sendMessageWhat(loginHelper.badgeHandler, 60010);
								}
								else{
									sEditor.putBoolean("showDraftBadge", false);
									sEditor.commit();
								 CoolYouUtils.sendMessageWhat(loginHelper.badgeHandler, 60011);
								}

					        }
					} catch (JSONException e) {
						e.printStackTrace();
					}
			    }

           super.onPostExecute(reponse);
           }
    }
}
