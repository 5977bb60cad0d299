/*
 * Handles taps on the photo grid. Only the trailing add slot reacts: it opens the image browser
 * with the current selections while fewer than nine images are attached, and shows a limit toast
 * otherwise.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;

class AddPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final SendPostActivity activity;

    AddPhotoItemClickListener(SendPostActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long Id) {
        // Only the cell just past the last image is the add slot. With 3 images, positions 0 to 2
        // are photos and position 3 opens the browser.
        if (position != this.activity.imageUris.size())
            return;
        if (this.activity.imageUris.size() < 9) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("addphoto", activity.imageUris.size());
            intent.putParcelableArrayListExtra(
                    "ImageBrowser.selectImage", activity.imageUris);
            intent.putExtras(bundle);
            intent.setClass(activity, ImageBrowserNewActivity.class);
            try {
                // Request code 2 lets the activity match the browser's result, and a failed launch
                // is only logged.
                activity.startActivityForResult(intent, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Toast.makeText(
                activity,
                activity.getResources().getString(
                        R.string.str_most_photo), 0).show();
    }
}
