/*
 * Opens the full-screen image browser for a tapped picture in a post. It passes the browser every
 * image URL in the post's content and the index of the tapped one. A tap does nothing while the
 * image load mode is "3".
 */
package com.zenlalio.android.coolyou.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlalio.android.coolyou.content.ContentList;
import com.zenlalio.android.coolyou.content.ContentUtils;
import com.zenlalio.android.coolyou.kupai.KupaiImageBroser;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.io.Serializable;
import java.util.List;

class ImageClickListener implements View.OnClickListener {
	private final PostAdapter adapter;
	private final Context context;
	private final ContentList contentList;
	private final String imageUrl;

	ImageClickListener(PostAdapter a, Context ctx, ContentList list, String url) {
		adapter = a;
		context = ctx;
		contentList = list;
		imageUrl = url;
	}

	public void onClick(View view) {
		String type = CoolYouUtils.getBitmapType(context);
		// This is the same mode under which PostAdapter gives the image loader an empty URL, so
		// the tap is ignored.
		if (!type.equals("3")) {
			List<String> imageUrlList = ContentUtils
					.getImageUrls(contentList);
			Intent imageIntent = new Intent();
			Bundle imageBundle = new Bundle();
			imageBundle.putBoolean("isComeFromPost", true);
			// The index is looked up in the list before prefixes are stripped; if imageUrl is not
			// in that list, indexOf gives -1.
			imageBundle.putInt("imageIndex",
					imageUrlList.indexOf(imageUrl));

			List<String> urlList = ContentUtils
					.stripHashPrefix(imageUrlList);
			imageBundle.putSerializable("imgOringinalUrlList",
					(Serializable) urlList);

			imageIntent.putExtras(imageBundle);
			imageIntent.setClass(context, KupaiImageBroser.class);
			context.startActivity(imageIntent);
		}
	}
}
