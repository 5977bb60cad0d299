package com.zenlalio.android.coolyou.viewpager;

import android.app.Activity;
import android.net.Uri;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * ImageGridAdapter whose cells take the column width the screen computed for its grid.
 */
public class ImageGridAdapter2 extends ImageGridAdapter {

	public ImageGridAdapter2(Activity activity, GridView gridView, ArrayList<Uri> imageUris) {
		super(activity, gridView, imageUris);
	}

	public void setColumnWidth(int width) {
		this.itemWidth = width;
	}
}
