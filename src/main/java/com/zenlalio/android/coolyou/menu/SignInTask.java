/*
 * Sends the sign-in request off the main thread. Back on the main thread, it reads the JSON
 * reply's "result" code and "message", shows the message as a toast, and sets the sign row's
 * animation and icon. Any reply, parsable or not, is followed by a ProfileTask that reports to the
 * given handler. When there is no reply at all, it only dismisses the loading dialog.
 */
package com.zenlalio.android.coolyou.menu;

import java.io.InputStream;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.service.NetUtil;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInTask extends AsyncTask<Void, Void, String> {
    final Activity activity;
    final View signGif;
    final View signIcon;
    final Handler dataLoader;

    public SignInTask(PersonalFragment owner) {
        // Takes the owner's activity, views and handler once, at construction.
        this(owner.activity, owner.signGif, owner.signIcon, owner.dataLoader);
    }

    /**
     * signGif and signIcon are the sign row's animation and icon; the profile that follows the
     * answer reports to dataLoader.
     */
    public SignInTask(Activity activity, View signGif, View signIcon, Handler dataLoader) {
        this.activity = activity;
        this.signGif = signGif;
        this.signIcon = signIcon;
        this.dataLoader = dataLoader;
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = null;
        try {
            InputStream url = CoolYouUtils.openUrlStream("http://bbs.forum.example/apkapi/sign.php",
                    Boolean.valueOf(true));
            // Any failure while opening or reading the stream is printed and leaves result null,
            // which onPostExecute treats as no reply.
            result = NetUtil.readStream(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            CoolYouUtils.dismissLoadingDialog();
        } else {
            if(result!=null){
                JSONObject jsonObject;
                int errCode = 0;
                String errStr = null;
                try {
                    jsonObject = new JSONObject(result);
                    errCode = jsonObject.getInt("result");
                    errStr = jsonObject.getString("message");
                    CoolYouUtils.dismissLoadingDialog();
                    // Code 0 hides both the icon and the animation, leaving only text in the row.
                    // Any other code shows the icon again, with a shorter toast.
                    if (errCode == 0) {
                        Toast.makeText(activity, errStr,
                                Toast.LENGTH_LONG).show();
                        signGif.setVisibility(View.GONE);
                        signIcon.setVisibility(View.GONE);
                        com.a.a.f.a(activity, "mysigne", "mysigne", 1);
                    } else {
                        Toast.makeText(activity, errStr,
                                Toast.LENGTH_SHORT).show();
                        signGif.setVisibility(View.GONE);
                        signIcon.setVisibility(View.VISIBLE);
                        com.a.a.f.a(activity, "mylostSigne", errStr, 1);
                    }
                } catch (JSONException e) {
                    // A reply without valid "result" and "message" fields clears the animation but
                    // leaves the icon hidden, as signIn set it.
                    CoolYouUtils.dismissLoadingDialog();
                    signGif.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }
            // The profile reload runs after every reply, parsed or not, using the application
            // context and the handler given at construction.
            new ProfileTask(activity.getApplicationContext(), dataLoader).execute();
            super.onPostExecute(result);
        }
    }
}
