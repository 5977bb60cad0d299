/*
 * Applies the results of the send screen's background work to KupaiSendActivity on the handler's
 * thread. It holds the activity only weakly, so a pending message does not keep it alive. Each
 * code unpacks its own payload: a Bundle for the send result, msg.obj for text or the topic list,
 * and arg1 for an error code.
 */
package com.zenlalio.android.coolyou.kupai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.R;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

class SendHandler extends Handler {
    private final WeakReference< Activity> activityRef;

    public SendHandler( Activity activity) {
       this.activityRef = new WeakReference< Activity>( activity);
    }

    @Override
    public void handleMessage( Message msg) {
      KupaiSendActivity activity = ( KupaiSendActivity)activityRef.get();
      if (activity != null) {
         String data;
         String tid;
         String pid;
         String message;
         switch (msg.what) {
            case 10003:
               // result of sending the post
               Bundle bundle = msg.getData();

               // The "aid" entry is handed on as the pid argument.
               data = bundle.getString("result");
               tid = bundle.getString("tid");
               pid = bundle.getString("aid");
               message = bundle.getString("message");

               activity.handleSendResult(data, tid, pid, message);
               break;
            case 10007:
               // String.valueOf turns a null obj into the text "null".
               activity.showSendResult(String.valueOf(msg.obj));
               break;
            case 70001:
               // This code is sent by SpecialResponseHandler. Its 70002, sent for an empty or
               // failed load, has no case here and is ignored.
               activity.applySpecialList((ArrayList)msg.obj);
               break;
            case 10014:
               String str = String.valueOf(msg.obj);
               activity.showMessageAndSave(str);
               break;
            case 10011:
               // Only 1204 and 1206 show a message and save; any other arg1 does nothing.
               switch (msg.arg1){
                  case 1204:
                     activity.showErrorAndSave(R.string.send_handler_01b7);
                  break;
                  case 1206:
                     activity.showErrorAndSave(R.string.send_handler_01b5);
                  break;
                  default:
                     break;
               }
               break;
            default:
               break;
         }
      }
   }
}
