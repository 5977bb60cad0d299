/*
 * Dispatches clicks in ImageBrowserNewActivity by view id. The preview button opens
 * PhotoImgeBrowser over the selected folder's images. The bottom bar opens the folder popup built
 * from all loaded image paths. The take-photo button launches the camera to write into a new file.
 * Other ids are ignored.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.PhotoImgeBrowser;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.io.File;

class ImageBrowserClickListener implements View.OnClickListener {

    final ImageBrowserNewActivity activity;

    ImageBrowserClickListener(ImageBrowserNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.buttonPreview == vId) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("preReadList", activity.selectedFolderImages);
            intent.putExtra("all", false);
            intent.setClass(activity, PhotoImgeBrowser.class);
            activity.startActivity(intent);

        } else if (R.id.bottom == vId) {
            activity.showFolderPopup(activity.bottomBar, activity.buildFolderList(activity.selectedImages));

        } else if (R.id.btntakephoto == vId) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

            // imageUri is kept on the activity because EXTRA_OUTPUT makes the camera write the
            // picture into that file, and the result for request code 1 arrives later.
            File imageFile = AppUtils.createImageFile(activity);
            if (imageFile != null) {
                activity.imageUri = Uri.fromFile(imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
                try {
                    // If no camera app can handle the intent, the exception is caught and printed.
                    activity.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When no file could be created, the camera is not started and a notice toast is
                // shown instead.
                AppUtils.showToastById(activity, R.string.photopick_notice);
            }
        }
    }

}
