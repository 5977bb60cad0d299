/*
 * Sends a VIP verification request on a worker thread and applies the reply on the UI thread.
 * doInBackground posts op, imei and sn from VipVerifyActivity's fields as a form and returns the
 * reply body, or null on any exception. onPostExecute parses result and message and dismisses the
 * loading dialog. A success shows the message, notifies the badge handler and may close the
 * screen; a failure shows the server's message.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.analytics.agent.EventTracker;
import com.zenlalio.android.coolyou.service.NetUtil;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VipVerifyTask extends AsyncTask {
    final VipVerifyActivity activity;

    public VipVerifyTask(VipVerifyActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the worker thread and reads requestType, inputName and serialNumber, so the activity
     * must set them before execute. inputName is sent under the key imei.
     */
    protected String requestVerify(Void... params) {
        List<BasicNameValuePair> nvpList = new ArrayList<BasicNameValuePair>();
        nvpList.add(new BasicNameValuePair("op", this.activity.requestType));
        nvpList.add(new BasicNameValuePair("imei", this.activity.inputName));
        nvpList.add(new BasicNameValuePair("sn", this.activity.serialNumber));
        String verifyVipJson = null;
        try {
            // Any exception, from the connection or from reading the stream, becomes a null
            // result.
            verifyVipJson = NetUtil.readStream(CoolYouUtils.postFormStream("http://forum.example/apkapi/vip.php",
                    nvpList, Boolean.valueOf(true), Boolean.valueOf(false)));
            Log.d("VipVerifyActivity", "the verifyVipJson is " + verifyVipJson);
        } catch (Exception e) {
            e.printStackTrace();
            verifyVipJson = null;
        }
        return verifyVipJson;
    }

    protected void handleVerifyResult(String json) {
        // A null reply only dismisses the loading dialog. There is no toast and no event, and the
        // screen stays open.
        if (json == null) {
            CoolYouUtils.dismissLoadingDialog();
        } else {
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The getters are strict, so a reply without result or message throws
                    // JSONException; that path dismisses the dialog and shows nothing.
                    int result = jsonObject.getInt("result");
                    String message = jsonObject.getString("message");
                    Log.d("VipVerifyActivity", "result is " + result);
                    CoolYouUtils.dismissLoadingDialog();
                    // 0 is success: the message is shown, 60008 goes to badgeHandler, and the
                    // screen closes only if it is still active.
                    if (result == 0) {
                        Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        Message msg = new Message();
                        msg.what = 60008;
                        this.activity.badgeHandler.sendMessage(msg);
                        if (this.activity.active) {
                            EventTracker.onEvent(this.activity, "vip", message, 1);
                            this.activity.finish();
                        }
                    } else if (this.activity.active) {
                        EventTracker.onEvent(this.activity, "vip", message, 1);
                        Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    CoolYouUtils.dismissLoadingDialog();
                    e.printStackTrace();
                }
            }
            // Calls AsyncTask's own onPostExecute; this is reached only for a non-null reply.
            super.onPostExecute(json);
        }
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return requestVerify();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleVerifyResult((String) result);
    }
}
