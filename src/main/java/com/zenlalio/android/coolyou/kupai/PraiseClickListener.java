/*
 * Handles a tap on the cover's praise button, which acts only after three guards pass: logged in,
 * not the cover's author, cover not yet flagged. It then logs an analytics event with the post tid
 * and sends a "laud" request whose answer LikeResponseHandler applies. Without waiting for that
 * answer, it shows the raised count and a short popup over the count text.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.HashMap;

class PraiseClickListener implements View.OnClickListener {
   private ImageView praiseImage;

   private TextView praiseText;

   final KupaiSelectionActivity activity;

   PraiseClickListener( KupaiSelectionActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick( View view) {
      if (!CoolYouUtils.isLoggedIn(activity.mContext)) {
         AppUtils.showToastById( activity.mContext, R.string.praise_click_listener_00dd);
         return;
      }

      // Comparing myUserID with the cover's uid blocks praising one's own post, using the toast
      // LikeResponseHandler shows for result "2".
      if (activity.myUserID.equals(activity.mKupaiFrontcoverInfo.uid)) {
         AppUtils.showToastById( activity.mContext, R.string.like_response_handler_0197);
         return;
      }

      if (activity.mKupaiFrontcoverInfo.recomment_flag != 0) {
         AppUtils.showToastById( activity.mContext, R.string.like_response_handler_0198);
         return;
      } else {
         this.praiseText = activity.fmPraiseText;
         this.praiseImage = activity.fmPraiseImg;

         HashMap< String, String> kvPair = new HashMap< String, String>();
         String tid = activity.mKupaiFrontcoverInfo.tid;
         String key = activity.getResources().getString(R.string.praise_click_listener_01dc);
         String value = tid;
         kvPair.put(key, value);
         MobclickAgent.onEvent( activity.mContext, "kupaiMainFmExc", kvPair);

         //recommend and wait response to update data
         String postID = activity.mKupaiFrontcoverInfo.tid;

         HttpRequester requester = new HttpRequester( true);
         requester.setListener( new LikeResponseHandler( activity));
         requester.postWithCookie( KupaiApi.BASE_URL, KupaiApi.tidParams( "laud", postID), AppUtils.getCookieString());

         praiseImage.setImageResource(R.drawable.selection_excellent_blue_icon);
         // The shown count is recommend_add plus one, so "12" becomes "13"; recommend_add itself
         // keeps its old value.
         int praiseNnm = Integer.parseInt( activity.mKupaiFrontcoverInfo.recommend_add);
         praiseNnm++;

         String text = String.valueOf( praiseNnm);
         praiseText.setText( text);

         //praised animation = view + one
         //popuwindow
         int[] location = new int[2];
         // The popup goes at the count text's top-left screen corner, and NO_GRAVITY makes
         // showAtLocation use those x and y as given.
         praiseText.getLocationOnScreen( location);

         LayoutInflater inflate = LayoutInflater.from( activity.mContext);
         LinearLayout contentView = (LinearLayout) inflate.inflate( R.layout.praise_click_listener_0033, null);
         final PopupWindow praiseView = new PopupWindow( contentView,
               LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         praiseView.setAnimationStyle(R.style.praise_click_listener_000c);
         // Not focusable, so the popup does not take key focus from the screen.
         praiseView.setFocusable( false);

         praiseView.update();
         praiseView.showAtLocation( praiseText, Gravity.NO_GRAVITY,
               location[0], location[1]);

         //dismiss view
         Handler handler = new Handler();
         // The Handler is bound to the main thread's Looper, since clicks arrive there, and the
         // popup is dismissed 1000 ms later.
         handler.postDelayed(new PopupDismisser( this, praiseView), 1 * 1000);

         // The flag is set locally before any answer arrives, so a quick second tap already stops
         // at the recomment_flag guard.
         activity.mKupaiFrontcoverInfo.recomment_flag = 1;
      }
   }
}
