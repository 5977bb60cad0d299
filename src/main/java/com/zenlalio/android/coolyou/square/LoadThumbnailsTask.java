/*
 * Collects the file paths of all images from the MediaStore cursor returned by queryAllImages. On
 * the UI thread it shows them in ImageBrowserNewActivity's three-column grid through a new
 * SelectableImageAdapter. Both the cursor and the path list are stored on the activity itself, and
 * the finally block closes the cursor whether or not reading succeeded. onPostExecute sets the
 * title to the noImgFolder string in both outcomes.
 */
package com.zenlalio.android.coolyou.square;

import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.zenlalio.android.coolyou.R;

import java.util.ArrayList;

class LoadThumbnailsTask extends AsyncTask<Void, Void, ArrayList<String>> {
    final ImageBrowserNewActivity activity;

    LoadThumbnailsTask(ImageBrowserNewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... args) {
        try {
            activity.imageCursor = activity.queryAllImages(activity);
            // Each run replaces selectedImages with a new list. If queryAllImages throws, the
            // previous list is kept and returned.
            activity.selectedImages = new ArrayList<String>();
            Log.d(ImageBrowserNewActivity.logTag,"ImageBrowser, LoadThumbnailsTask:mCursor.getCount()"+activity.imageCursor.getCount());
            // moveToFirst returns false on an empty cursor, so no paths are read and an empty list
            // is returned.
            if (activity.imageCursor.moveToFirst()) {
                for (int i = 0; i < activity.imageCursor.getCount(); i++) {
                    activity.imageCursor.moveToPosition(i);
                    // The DATA column holds each image's file path. If the column is missing,
                    // getColumnIndexOrThrow throws, which ends the loop and returns the paths read
                    // so far.
                    String imgPath = activity.imageCursor
                            .getString(activity.imageCursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    activity.selectedImages.add(imgPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing here also covers the exception path, and the cursor field still refers to
            // the closed cursor afterwards.
            if (activity.imageCursor != null) {
                activity.imageCursor.close();
            }
        }
        return activity.selectedImages;
    }

    @Override
    protected void onPostExecute(ArrayList<String> images) {
        // A null or empty result hides the grid, shows the "No pictures" label (confirm) and
        // disables the bottom bar.
        if (images != null && images.size() > 0) {
            activity.confirmButton.setVisibility(View.GONE);

            activity.imageGrid.setNumColumns(3);
            // The adapter is rebuilt on each run with the column width, selection listener and
            // flags taken from the activity. maxCount is copied onto it before it is attached to
            // the grid.
            activity.imageAdapter = new SelectableImageAdapter(activity, images, activity.columnWidth, false,
                    activity.imageSelectListener, activity.addPhotoFlag, activity.fromHeadEdit);
            activity.imageAdapter.maxCount=activity.maxCount;
            activity.imageGrid.setAdapter(activity.imageAdapter);
            activity.imageGrid.setVisibility(View.VISIBLE);
            activity.bottomBar.setEnabled(true);
        } else {
            activity.imageGrid.setVisibility(View.GONE);
            activity.confirmButton.setVisibility(View.VISIBLE);
            activity.bottomBar.setEnabled(false);
        }
        activity.titleBar.setTitleText(activity.getString(R.string.noImgFolder));
    }
}
