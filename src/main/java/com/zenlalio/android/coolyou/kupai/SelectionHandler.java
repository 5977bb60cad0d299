/*
 * Applies featured-screen messages to KupaiSelectionActivity on the thread the handler was created
 * on, choosing the action by the message code. It holds the activity only through a WeakReference,
 * so a pending message does not keep a closed activity alive. Once the activity is collected,
 * messages are ignored, and unknown codes do nothing.
 */
package com.zenlalio.android.coolyou.kupai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class SelectionHandler extends Handler {
    private final WeakReference< Activity> activityRef;

    public SelectionHandler( Activity activity) {
       this.activityRef = new WeakReference< Activity>( activity);
    }

    @Override
    public void handleMessage( Message msg) {
      // The cast assumes the handler was constructed with a KupaiSelectionActivity.
      KupaiSelectionActivity activity = ( KupaiSelectionActivity)activityRef.get();
      if (activity != null) {
         switch (msg.what) {
            case 70001:
               // The cover comes with the message; null (none in the answer) keeps the previous one.
               activity.setKupaiData( (ArrayList< KupaiPostInfo>) msg.obj, msg.arg1, ( KupaiPostInfo) msg.getData().getSerializable( "frontcover"), true);
               break;

            case 70002:
               activity.setProgressVisible( false);
               break;

            case 70004:
               // Redraws the list the activity already holds; before any list exists the message
               // is ignored.
               if (activity.kupaiInfoList != null) {
                  activity.setKupaiPostList( activity.kupaiInfoList, "selectlist");
               }
               break;

            case 70008:
               activity.setErrorVisible();
               break;

            case 70003:
               // open the clicked post
               Bundle bundle = msg.getData();
               String author = bundle.getString("author");
               String tid = bundle.getString("tid");
               // arg1 becomes the pid for openContent, while tid and author come from the Bundle.
               int pid = msg.arg1;
               KupaiApi.openContent( activity, tid, pid, author);
               break;

            default:
               break;
         }
      }
   }
}
