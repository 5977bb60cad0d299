/*
 * Handles the result of one advert image download. When a bitmap arrives, it writes the bitmap as
 * a JPEG at quality 100 to an external file named "loadpage_advert" plus the index, under
 * "coolyou/". After that save it records the request's current MD5 under "frontcoversMD5" in the
 * "pageload_name" preferences. AdvertRequest.downloadAdvertImage creates one listener per image
 * index, and the other three callbacks do nothing.
 */
package com.zenlalio.android.coolyou;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.io.File;

class AdvertImageListener implements ImageLoadingListener {
		
		final AdvertRequest advertRequest;
		
		/**
		 * Suffix of the file name, which must match the name downloadAdvertImage checks; for
		 * example, index 2 gives "loadpage_advert2".
		 */
		final int index;

		AdvertImageListener(AdvertRequest advertRequest,int index){
			this.advertRequest = advertRequest ;
			this.index = index ;
		}
		
		@Override
		public void a(String uri, View arg1, Bitmap loadedImage,
				LoadedFrom loadedFrom, Drawable thumbnail) {
			// A null bitmap skips both the save and the MD5 write.
			if(loadedImage!=null){
				try{
				File file = AppUtils.getExternalFile(advertRequest.context, "coolyou/",
						"loadpage_advert"+String.valueOf(index)) ;
				if(file!=null&&AppUtils.saveBitmap(loadedImage, Bitmap.CompressFormat.JPEG, 100, file.toString())){
					// The MD5 is written only after the save succeeded.
					SharedPreferences pageload_name = advertRequest.context.getSharedPreferences("pageload_name", Context.MODE_PRIVATE);
					SharedPreferences.Editor pageload_nameEditor = pageload_name.edit();
					pageload_nameEditor.putString("frontcoversMD5", advertRequest.currentMd5);
					pageload_nameEditor.commit() ;
				}
				} catch (Exception e) {
					// Any exception from finding the file, saving or writing preferences is
					// printed and swallowed.
					e.printStackTrace() ;
				}
			 }
		}

		@Override
		public void a(String imageUri, View view) {
			//NOTHING TO DO
		}

		@Override
		public void a(String imageUri, View view, FailReason failReason) {
			//NOTHING TO DO
		}

		@Override
		public void b(String imageUri, View view) {
			//NOTHING TO DO
		}
	}
