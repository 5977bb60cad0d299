package com.zenlalio.android.coolyou.menu;

import java.io.InputStream;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.service.NetUtil;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInTask extends AsyncTask<Void, Void, String> {
    final PersonalFragment owner;

    public SignInTask(PersonalFragment owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = null;
        try {
            InputStream url = CoolYouUtils.openUrlStream("http://bbs.forum.example/apkapi/sign.php",
                    Boolean.valueOf(true));
            result = NetUtil.readStream(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // A null result only dismisses the loading dialog. The row keeps its waiting state, and no
        // profile refresh follows.
        if (result == null) {
            CoolYouUtils.dismissLoadingDialog();
        } else {
            if(result!=null){
                JSONObject jsonObject;
                int errCode = 0;
                String errStr = null;
                try {
                    jsonObject = new JSONObject(result);
                    // The response needs both "result" and "message". A missing key throws and is
                    // handled in the catch below.
                    errCode = jsonObject.getInt("result");
                    errStr = jsonObject.getString("message");
                    CoolYouUtils.dismissLoadingDialog();
                    // Result 0 is success: long toast, icon hidden. Any other code shows a short
                    // toast and restores the icon.
                    if (errCode == 0) {
                        Toast.makeText(owner.activity, errStr,
                                Toast.LENGTH_LONG).show();
                        owner.signGif.setVisibility(View.GONE);
                        owner.signIcon.setVisibility(View.GONE);
                        com.a.a.f.a(owner.context, "mysigne", "mysigne", 1);
                    } else {
                        Toast.makeText(owner.activity, errStr,
                                Toast.LENGTH_SHORT).show();
                        owner.signGif.setVisibility(View.GONE);
                        owner.signIcon.setVisibility(View.VISIBLE);
                        com.a.a.f.a(owner.context, "mylostSigne", errStr, 1);
                    }
                } catch (JSONException e) {
                    CoolYouUtils.dismissLoadingDialog();
                    owner.signGif.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }
            // The profile is refreshed after every non-null response, even one that failed to
            // parse.
            owner.fetchUserInfo();
            super.onPostExecute(result);
        }
    }
}
