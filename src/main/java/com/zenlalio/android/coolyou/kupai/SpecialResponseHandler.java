/*
 * Turns the topic-list response into a message for sendHandler. It sends 70001 with the parsed
 * list and its count when parse returns more than zero, and 70002 otherwise. An empty body, any
 * exception while parsing and a failed request all end in 70002.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiSpecialInfo;
import com.zenlalio.android.coolyou.entity.KupaiSpecialInfoList;
import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

class SpecialResponseHandler implements ResponseCallback {
   final SpecialLoadTask task;

   SpecialResponseHandler( SpecialLoadTask task) {
      this.task =  task;
   }

   @Override
   public void onSuccess( int statusCode, Header[] headers, byte[] responseBody) {
      Message msg = null;
      ArrayList< KupaiSpecialInfo> infoList = new ArrayList< KupaiSpecialInfo>();
      String s = new String( responseBody);
      if (!s.equals("")) {
         try {
            JSONObject jsonObject = new JSONObject( s);
            // parse gets the whole response object, unlike the featured list, which is read from a
            // nested key; it fills infoList and returns the count.
            int totalNum = KupaiSpecialInfoList.parse( jsonObject, infoList);

            if (totalNum > 0) {
               msg = task.activity.sendHandler.obtainMessage();
               msg.what = 70001;
               msg.arg1 = totalNum;
               msg.obj = infoList;
               task.dispatchMessage( msg);
            } else {
               msg = task.activity.sendHandler.obtainMessage();
               msg.what = 70002;
               task.dispatchMessage( msg);
            }
         } catch (Exception e) {
            // Any Exception is caught here, not only JSON errors, so parse failures stay inside
            // this handler and still produce 70002.
            e.printStackTrace();

            msg = task.activity.sendHandler.obtainMessage();
            msg.what = 70002;
            task.dispatchMessage( msg);
         }
      } else {
         msg = task.activity.sendHandler.obtainMessage();
         msg.what = 70002;
         task.dispatchMessage( msg);
      }
   }

   @Override
   public void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      Message msg = task.activity.sendHandler.obtainMessage();
      msg.what = 70002;
      task.dispatchMessage( msg);
   }
}
