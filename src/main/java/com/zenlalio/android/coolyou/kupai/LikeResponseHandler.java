/*
 * Reads the server's answer to the like request sent by PraiseClickListener and updates the
 * cover's like state through activity.setExcellentNum. The body is decoded with the platform
 * default charset and parsed as JSON. The "result" field picks the branch, and "message" is logged
 * and also shown as a toast for any result other than "0", "1" and "2".
 */
package com.zenlalio.android.coolyou.kupai;

import android.util.Log;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;
import com.zenlalio.android.coolyou.utils.AppUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class LikeResponseHandler implements ResponseCallback {
   final KupaiSelectionActivity activity;

   LikeResponseHandler( KupaiSelectionActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess( int statusCode, Header[] headers, byte[] responseBody) {
      String s = new String( responseBody);
      // An empty body is ignored and the views stay as they are.
      if (!s.equals("")) {
         try {
            JSONObject jsonObject = new JSONObject( s);
            String message = jsonObject.optString("message");
            String result = jsonObject.optString("result");

            Log.d( "FragmentSelection", message);
            // Result "0" shows the same toast a tap on an already flagged cover gets, and calls
            // setExcellentNum(false) only while the praise text is not selected.
            if (result.equals("0")) {
               AppUtils.showToastById( activity.mContext, R.string.like_response_handler_0198);

               if (!activity.fmPraiseText.isSelected()) {
                  activity.setExcellentNum( false);
               }
            } else if (result.equals("1")) {
               activity.setExcellentNum( true);
            } else if (result.equals("2")) {
               AppUtils.showToastById( activity.mContext, R.string.like_response_handler_0197);
            } else {
               AppUtils.showToast( activity.mContext, message);
            }
          } catch (Exception e) {
            // Unparsable JSON is only logged.
            e.printStackTrace();
         }
      }
   }

   /**
    * A failed request changes nothing here.
    */
   @Override
   public void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}
}
