/*
 * Opens KupaiImageBroser for a tapped image in a post, unless the download type from
 * CoolYouUtils.getBitmapType is "3". The browser receives the tapped image's index and every image
 * URL of the post, passed through ContentUtils.stripHashPrefix. getBitmapType must not return
 * null, because equals is called on its result.
 */
package com.zenlalio.android.coolyou.personal;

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

final class ImageOpenClickListener implements View.OnClickListener {

    /** This application Context */
    final Context context;
    /** Post Original Content */
    final ContentList postContent;
    /** Selected ImageView Url */
    final String imageUrl;

    ImageOpenClickListener(Context context, ContentList content, String imageUrl) {
        this.context = context;
        this.postContent = content;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        String type = CoolYouUtils.getBitmapType(this.context);
        // Type "3" is the value BitmapSetClickListener stores for its no-pictures option; with it
        // the tap does nothing.
        if (!type.equals("3")) {
            List<String> list = ContentUtils.getImageUrls(this.postContent);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isComeFromPost", true);
            // The index is looked up in the unstripped list, so imageUrl must match an entry
            // exactly as getImageUrls returns it. If there is no match, indexOf gives -1 and that
            // value is passed on.
            int index = list.indexOf(this.imageUrl);
            bundle.putInt("imageIndex", index);
            bundle.putSerializable("imgOringinalUrlList", (Serializable) ContentUtils.stripHashPrefix(list));
            intent.putExtras(bundle);
            intent.setClass(this.context, KupaiImageBroser.class);
            this.context.startActivity(intent);
        }
    }
}
