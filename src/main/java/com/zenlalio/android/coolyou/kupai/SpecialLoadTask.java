/*
 * Runs one HTTP request for the send screen's topic list, and the background step only builds and
 * fires it. Each run replaces activity.httpRequester with a new HttpRequester and registers a
 * response handler. That handler reports back through dispatchMessage to activity.sendHandler.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.AsyncTask;
import android.os.Message;

import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;

/**
 * Loads the special list for forumId off the main thread. The result reaches the activity through
 * SpecialResponseHandler.
 */
class SpecialLoadTask extends AsyncTask< Void, Void, Void> {
   final KupaiSendActivity activity;

   SpecialLoadTask( KupaiSendActivity activity) {
      this.activity = activity;
   }

   private void loadSpecial() {
      activity.httpRequester = new HttpRequester( false);
      activity.httpRequester.setListener( new SpecialResponseHandler( this));
      // Sent without a cookie, with forumId, page 1 and MAX_COUNT topics a page.
      activity.httpRequester.post( KupaiApi.BASE_URL,
            KupaiApi.userPageParams( "specialaction", activity.forumId, 1, KupaiSendActivity.MAX_COUNT));
   }

   /**
    * Once cancel() has been called, messages are dropped and sendHandler gets nothing from this
    * load.
    */
   void dispatchMessage( Message msg) {
       if (!isCancelled()) {
         activity.sendHandler.sendMessage( msg);
       }
   }

   protected Void runInBackground( Void... params) {
      try {
         if (!isCancelled()) {
            loadSpecial();
         }
      } catch (Exception e) {
          // A failure to build or send the request is only logged, and no 70002 is sent to the
          // activity.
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
