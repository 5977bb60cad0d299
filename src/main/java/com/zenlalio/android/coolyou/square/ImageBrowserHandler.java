/*
 * Applies folder-selection results to ImageBrowserNewActivity on the thread that owns this
 * handler. Only message code 1 is handled: obj carries the folder's image paths, arg1 their count
 * and arg2 a second count shown in the title. The WeakReference lets a destroyed activity be
 * collected, and messages arriving after that are dropped.
 */
package com.zenlalio.android.coolyou.square;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlalio.android.coolyou.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ImageBrowserHandler extends Handler {
    WeakReference<ImageBrowserNewActivity> activityRef;

    public ImageBrowserHandler(ImageBrowserNewActivity activity) {
        activityRef = new WeakReference<ImageBrowserNewActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        final ImageBrowserNewActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 1:
                    // obj must be an ArrayList of String, since the cast is unchecked.
                    activity.selectedFolderImages = (ArrayList<String>) msg.obj;
                    int nImages = msg.arg1;
                    // With images present, the right title icon and folder bar are enabled and the
                    // count is shown in parentheses; for example, 7 gives "(7)". With none, both
                    // are turned off and the earlier count text is left as it was.
                    if (nImages > 0) {
                        activity.titleBar.getRightTitleIcon().setEnabled(true);
                        activity.folderBar.setVisibility(View.VISIBLE);
                        activity.emptyView.setText("(" + String.valueOf(nImages) + ")");
                    } else {
                        activity.titleBar.getRightTitleIcon().setEnabled(false);
                        activity.folderBar.setVisibility(View.GONE);
                    }
                    int imageCount = msg.arg2;

                    // A negative arg2 skips the title update and disables the right icon, even
                    // when arg1 was positive.
                    if ((imageCount >= 0))
                    {
                        // Both counts fill the create_post_step_2_title_text format, with arg1
                        // first.
                        String titleText = activity.getResources().getString(R.string.create_post_step_2_title_text, nImages, imageCount);
                        activity.titleBar.setTitleText(titleText);
                    }
                    else
                    {
                        activity.titleBar.getRightTitleIcon().setEnabled(false);
                    }
                    break;
            }
        }
    }
}
