/*
 * Title bar actions for the image browser screen. The left button closes the screen, or, when
 * fromOther is set, steps back from a single folder to the all-photos list. The right button turns
 * the adapter's selected paths into file Uris and either returns them as result 100 or starts
 * KupaiSendActivity for the Kupai flow. The menu button scrolls the grid to its top.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.KupaiSendActivity;
import com.zenlalio.android.coolyou.views.TitleBarListener;

import java.io.File;
import java.util.ArrayList;

class ImageBrowserConfirmListener implements TitleBarListener {

    final ImageBrowserNewActivity activity;

    ImageBrowserConfirmListener(ImageBrowserNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        // fromOther is set when a folder is picked from the folder popup, so back first returns to
        // the full list instead of leaving.
        if (activity.fromOther) {
            activity.loadFolders();
            activity.folderNameView
                    .setText(R.string.image_browser_all_photos);
            activity.folderBar.setVisibility(View.GONE);
        } else {
            activity.finish();
        }
        // Cleared in both branches, so the next back press closes the screen.
        activity.fromOther = false;
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent();
        ArrayList<String> selected = activity.imageAdapter.getSelectedPaths();
        Log.d(ImageBrowserNewActivity.logTag, "confirm is onclick 2");
        for (String imgPath : selected) {
            File imgFile = new File(imgPath);
            // Paths that no longer exist or cannot be read are dropped silently; readable ones are
            // appended to the activity's existing list, which is not cleared here.
            if (imgFile.exists() && imgFile.canRead()) {
                activity.selectedUris.add(Uri.fromFile(imgFile));
            }
        }
        intent.putParcelableArrayListExtra(
                "ImageBrowser.selectImage", activity.selectedUris);
        // The fromSend branch and the default branch behave the same: result code 100 with the Uri
        // list under ImageBrowser.selectImage.
        if (activity.fromSend) {
            activity.setResult(100, intent);
            activity.finish();
        } else if (activity.fromKupai) {
            // The special type and name are forwarded only when both are non-empty.
            if (!activity.specialType.equals("")
                    && !activity.specialName.equals("")) {
                intent.putExtra("specialtype",
                        activity.specialType);
                intent.putExtra("specialname",
                        activity.specialName);
            }
            intent.setClass(activity,
                    KupaiSendActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.setResult(100, intent);
            activity.finish();
        }
        Log.d(ImageBrowserNewActivity.logTag, "finish");
    }

    @Override
    public void onMenuClick() {
        activity.imageGrid.setSelection(0);
    }
}
