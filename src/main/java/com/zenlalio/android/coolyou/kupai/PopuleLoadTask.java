/*
 * Fetches one page of the featured list off the main thread. doInBackground reaches loadPopule
 * through runInBackground, which builds a fresh HttpRequester, stores it in
 * activity.kupaiAsyncHttpClient and posts the page request with the login cookie.
 * PopuleResponseHandler turns the answer into messages that return through dispatchMessage to
 * activity.handler. The page number is read from activity.REQUEST_PAGE while the request is built,
 * so it must be set before execute.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.AsyncTask;
import android.os.Message;

import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.AppUtils;

class PopuleLoadTask extends AsyncTask< Void, Void, Void> {
   final KupaiSelectionActivity activity;

   PopuleLoadTask( KupaiSelectionActivity activity) {
      this.activity = activity;
   }

   private void loadPopule() {
      activity.kupaiAsyncHttpClient = new HttpRequester(false);
      PopuleResponseHandler responseHandler = new PopuleResponseHandler( this);
      activity.kupaiAsyncHttpClient.setListener( responseHandler);

      activity.kupaiAsyncHttpClient.postWithCookie( KupaiApi.BASE_URL,
            KupaiApi.pageParams( "populecoolpy", activity.REQUEST_PAGE, KupaiSelectionActivity.REQUEST_PAGE_SIZE),
            AppUtils.getCookieString());
   }

   /**
    * Once cancel() has been called, messages are dropped here and never reach the handler.
    */
   void dispatchMessage( Message msg) {
      if (!isCancelled()) {
         activity.handler.sendMessage( msg);
      }
   }

   protected Void runInBackground( Void... params) {
      try {
         if (!isCancelled()) {
            loadPopule();
         }
      } catch (Exception e) {
         // An exception while building or sending the request is only logged, and no message goes
         // to the handler.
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
