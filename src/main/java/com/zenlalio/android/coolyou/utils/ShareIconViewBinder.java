/*
 * Binds SimpleAdapter cells: a Drawable bound to an ImageView becomes its background and the
 * method returns true. Anything else returns false, so SimpleAdapter applies its default binding,
 * as for the name text.
 */
package com.zenlalio.android.coolyou.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

class ShareIconViewBinder implements SimpleAdapter.ViewBinder{
	final ShareHelper owner;


	ShareIconViewBinder(ShareHelper owner){
	  this.owner=owner;
	}
	@Override
	public boolean setViewValue(View target, Object data, String textRepresentation) {
		boolean isSetViewVale = false;
		if (target instanceof ImageView & data instanceof Drawable) {
			ImageView imgView = (ImageView) target;
			Drawable bg = (Drawable) data;
			imgView.setBackgroundDrawable(bg);
			isSetViewVale = true;
		} 
		return isSetViewVale;
	}
}
