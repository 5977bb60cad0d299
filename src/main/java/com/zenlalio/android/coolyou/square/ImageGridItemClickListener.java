/*
 * Routes taps on the photo grid. When the adapter is not busy, cell 0 opens the camera and other
 * cells open the photo browser, or the cropper in head-edit mode. When it is busy, every cell,
 * including 0, goes to the browser or the cropper, and false is passed instead of true.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;
import android.widget.AdapterView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener {

    final ImageBrowserNewActivity activity;

    ImageGridItemClickListener(ImageBrowserNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.imageAdapter != null) {
            if (!activity.imageAdapter.isBusy()) {
                if (position == 0) {
                    // Head editing picks a single picture, so the camera starts with false and the
                    // count is not checked.
                    if (activity.fromHeadEdit) {
                        activity.startCamera(false);
                    } else if (activity.imageAdapter.getSelectedPaths().size() < activity.maxCount - activity.addPhotoFlag) {
                        activity.startCamera(true);
                    } else {
                        AppUtils.showToastById(activity,
                                R.string.image_browser_tips_max);
                    }
                } else if (activity.imageAdapter != null) {
                    if (activity.fromHeadEdit) {
                        activity.cropImagePath((String) activity.imageAdapter
                                .getItem(position));
                    } else {
                        activity.openPhotoBrowser(position, true);
                    }
                }
            } else {
                // In the busy state position 0 is not treated as the camera cell; getItem(0) is
                // passed on like any other item.
                if (activity.imageAdapter != null) {
                    if (activity.fromHeadEdit) {
                        activity.cropImagePath((String) activity.imageAdapter
                                .getItem(position));
                    } else {
                        activity.openPhotoBrowser(position, false);
                    }
                }
            }
        }
    }
}
