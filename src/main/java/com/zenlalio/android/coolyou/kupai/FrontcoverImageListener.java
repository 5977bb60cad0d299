/*
 * Drives the activity's cover ImageView from image loader callbacks, always writing to
 * activity.fmImageView rather than the view argument. Two callbacks put the same placeholder
 * drawable in place with CENTER_INSIDE, which fits it without enlarging it. The bitmap callback
 * swaps in the loaded picture with CENTER_CROP, which fills the view and trims whatever overflows.
 */
package com.zenlalio.android.coolyou.kupai;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;

import com.zenlalio.android.coolyou.R;
class FrontcoverImageListener implements ImageLoadingListener {
   final KupaiSelectionActivity activity;

   FrontcoverImageListener(KupaiSelectionActivity activity) {
      this.activity = activity;
   }

   // loading started: show the default cover
   @Override
   public void a( String imageUri, View view) {
      if (activity.fmImageView != null) {
         activity.fmImageView.setScaleType( ImageView.ScaleType.CENTER_INSIDE);
         activity.fmImageView.setImageResource(R.drawable.frontcover_image_listener_00d0);
      }
   }

   /**
    * A null bitmap, like a missing fmImageView, leaves whatever the view already shows.
    */
   @Override
   public void a( String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom, Drawable drawable) {
      if (activity.fmImageView != null && loadedImage != null) {
         activity.fmImageView.setScaleType( ImageView.ScaleType.CENTER_CROP);
         activity.fmImageView.setImageBitmap( loadedImage);
      }
   }

   /**
    * Uses the same placeholder and scale type as the two-argument a, so a failed load looks the
    * same as the state that callback sets.
    */
   @Override
   public void a( String imageUri, View view, FailReason failReason) {
      if (activity.fmImageView != null) {
         activity.fmImageView.setScaleType( ImageView.ScaleType.CENTER_INSIDE);
         activity.fmImageView.setImageResource(R.drawable.frontcover_image_listener_00d0);
      }
   }

   /**
    * b leaves the view untouched.
    */
   @Override
   public void b( String imageUri, View view) {}
}
