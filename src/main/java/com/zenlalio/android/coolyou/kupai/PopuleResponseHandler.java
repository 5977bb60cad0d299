/*
 * Converts the featured-list response into exactly one handler message. That message is 70001
 * carrying the parsed list, its count and an optional cover post, or 70008 when the body is empty,
 * unparsable or holds no items. A failed request gives 70002 instead. All messages pass through
 * PopuleLoadTask.dispatchMessage, so they are dropped once the task is cancelled.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiInfoList;
import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PopuleResponseHandler implements ResponseCallback {
   final PopuleLoadTask task;

   PopuleResponseHandler( PopuleLoadTask task) {
      this.task = task;
   }

   @Override
   public void onSuccess( int statusCode, Header[] headers, byte[] responseBody) {
      Message msg = null;
      ArrayList< KupaiPostInfo> infoList = new ArrayList< KupaiPostInfo>();
      String s = new String( responseBody);
      if (!s.equals("")) {
         try {
            JSONObject jsonObject = new JSONObject( s);
            //parse moudle
            int totalNum = KupaiInfoList.parseMain( jsonObject.getJSONObject("popule"), infoList);
            KupaiPostInfo frontcover = null;

            // A missing or empty "frontcover" object leaves frontcover null. For example,
            // {"frontcover":{}} still yields 70001 when the list has items.
            if (jsonObject.has("frontcover")) {
               JSONObject frontObject = jsonObject.getJSONObject("frontcover");
               if (frontObject.length() != 0) {
                  // Sent with 70001, so that SelectionHandler sets it on the main thread, where no
                  // UpdateView can overwrite it before the list arrives.
                  frontcover = KupaiPostInfo.parseMainPost( frontObject);
               }
            }

            if (totalNum > 0) {
               // list loaded
               msg = task.activity.handler.obtainMessage();
               msg.what = 70001;
               msg.arg1 = totalNum;
               msg.obj = infoList;
               // The cover travels in the message's Bundle, so KupaiPostInfo has to be
               // Serializable.
               msg.getData().putSerializable( "frontcover", frontcover);
               task.dispatchMessage( msg);
            } else {
               // nothing to show
               msg = task.activity.handler.obtainMessage();
               msg.what = 70008;
               task.dispatchMessage( msg);
            }
          } catch (JSONException e) {
            e.printStackTrace();

            msg = task.activity.handler.obtainMessage();
            msg.what = 70008;
            task.dispatchMessage( msg);
         }
       } else {
         msg = task.activity.handler.obtainMessage();
         msg.what = 70008;
         task.dispatchMessage( msg);
      }
   }

   @Override
   public void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      // request failed: hide the progress
      Message msg = task.activity.handler.obtainMessage();
      msg.what = 70002;
      task.dispatchMessage( msg);
   }
}
