/*
 * Handles a tap in the folder popup. Row 0 rebuilds the grid adapter over all images with three
 * columns, and any other row opens the matching folder. In both cases the current selection is
 * carried over and the popup is closed.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;
import android.widget.AdapterView;

import com.zenlalio.android.coolyou.R;

import java.util.ArrayList;

class ImageFolderItemClickListener implements AdapterView.OnItemClickListener {

    final ImageBrowserNewActivity activity;

    ImageFolderItemClickListener(ImageBrowserNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // The selection is read before the adapter is replaced, so it survives the switch.
        ArrayList<String> mSelectedImageList = activity.imageAdapter
                .getSelectedPaths();
        activity.fromOther = true;
        activity.selectedFolderIndex = position;
        // Row 0 is the all-photos entry, so folder rows are shifted by one: row 3 opens folder
        // index 2.
        if (position == 0) {
            activity.imageGrid
                    .setNumColumns(3);
            // The capture entry is removed from the shared image list before the new adapter is
            // built over it.
            activity.selectedImages.remove("capture");
            activity.imageAdapter = new SelectableImageAdapter(
                    activity, activity.selectedImages, activity.columnWidth, false,
                    activity.imageSelectListener, activity.addPhotoFlag,
                    activity.fromHeadEdit);
            // The new adapter starts with default limits, so maxCount and the previous selection
            // are copied in before it is attached.
            activity.imageAdapter.maxCount = activity.maxCount;
            activity.imageAdapter.setSelectedPaths(mSelectedImageList);
            activity.imageGrid.setAdapter(activity.imageAdapter);
            activity.imageGrid.setVisibility(View.VISIBLE);
            activity.folderNameView.setText(R.string.image_browser_all_photos);
            activity.titleBar.setTitleText(activity.getResources().getString(
                    R.string.image_browser_all_photos));
        } else {
            activity.openFolder(position - 1, mSelectedImageList);
        }
        activity.folderPopup.dismiss();
    }
}
