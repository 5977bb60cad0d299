package com.zenlalio.android.coolyou.kupai;

import android.os.AsyncTask;
import android.os.Message;

import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;

/**
 * Loads the special list for topicId off the main thread. The result reaches the activity through
 * SpecialResponseHandler.
 */
class SpecialLoadTask extends AsyncTask< Void, Void, Void> {
   final KupaiSendActivity activity;

   SpecialLoadTask( KupaiSendActivity activity) {
      this.activity = activity;
   }

   private void loadSpecial() {
      activity.specialHttpClient = new HttpRequester( false);
      activity.specialHttpClient.setListener( new SpecialResponseHandler( this));
      // Sent without a cookie, with topicId, REQUEST_PAGE_SIZE and 1.
      activity.specialHttpClient.post( KupaiApi.BASE_URL,
            KupaiApi.userPageParams( "specialaction", activity.topicId, KupaiSendActivity.REQUEST_PAGE_SIZE, 1));
   }

   /**
    * After the task is cancelled, replies are dropped instead of reaching the activity's handler.
    */
   void dispatchMessage( Message msg) {
       if (!isCancelled()) {
         activity.handler.sendMessage( msg);
       }
   }

   protected Void runInBackground( Void... params) {
      try {
         if (!isCancelled()) {
            loadSpecial();
         }
      } catch (Exception e) {
          // An exception while starting the request is only logged, and no message follows.
          e.printStackTrace();
      }

      return null;
   }

   protected void handlePostExecute( Void result) {
      super.onPostExecute(result);
   }

   @Override
   protected void onPostExecute(Void voidValue) {
      handlePostExecute(voidValue);
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
   }

   @Override
   protected Void doInBackground( Void... params) {
      return runInBackground(params);
   }
}
