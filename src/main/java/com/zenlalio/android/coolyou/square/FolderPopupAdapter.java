/*
 * Backs a popup list of image folders. Row 0 is a select-all entry, and each later row is built
 * from an image path: it shows that image as a thumbnail, the name of its parent folder, and a
 * count of image files in that folder. Thumbnails come from an ImageLoaderManager sized to the
 * item size. The row whose index equals selectedPosition gets the pressed check background.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class FolderPopupAdapter extends BaseAdapter {
    private Context context;
    private ImageLoaderManager imageLoader;
    private ArrayList<String> imagePaths;
    private int itemSize;
    private int selectedPosition = 0;

    /**
     * The caller's list is changed in place, not copied, and it must be non-empty because get(0)
     * throws on an empty list. A list of 3 paths ends up with 4 rows.
     */
    public FolderPopupAdapter(Context context, ArrayList<String> imagePaths, int itemSize) {
        this.imagePaths = imagePaths;
        // The first row is the "all images" entry, shown with the first image
        imagePaths.add(0, imagePaths.get(0));
        this.context = context;
        this.imageLoader = ImageLoaderManager.getInstance(context, new int[]{itemSize, itemSize});
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        // Views are recycled through an ItemViewHolder stored as the view's tag, so findViewById
        // runs only when a new row is inflated.
        if (view == null) {
            holder = new ItemViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.folder_popup_item, null);
            holder.image = ((ImageView) view.findViewById(R.id.iv_image_header));
            holder.name = ((TextView) view.findViewById(R.id.tv_folder_name));
            holder.author = ((TextView) view.findViewById(R.id.tv_photo_num));
            holder.time = ((TextView) view.findViewById(R.id.cb_pick));
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        if (position == 0) {
            holder.name.setText(R.string.str_select_all);
            holder.author.setVisibility(View.GONE);
            holder.image.setTag("1");
        } else {
            holder.author.setVisibility(View.VISIBLE);
            File parentFile = new File(this.imagePaths.get(position)).getParentFile();
            try {
                File[] files = parentFile.listFiles();
                int imageCount = 0;
                if (files != null) {
                    int length = files.length;
                    imageCount = 0;
                    // Counts entries whose name extension passes AppUtils.isImageType. A null
                    // listing leaves the count at 0.
                    for (int index = 0; ; index++) {
                        if (index >= length)
                            break;
                        if (AppUtils.isImageType(AppUtils.getFileExtension(files[index].getName())))
                            imageCount++;
                    }
                }
                holder.name.setText(parentFile.getName());
                holder.author.setText("(" + imageCount + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The size is reapplied on every bind so that recycled rows keep the square itemSize.
        holder.image.setLayoutParams(new RelativeLayout.LayoutParams(this.itemSize, this.itemSize));


        imageLoader.displayImage(this.imagePaths.get(position), holder.image);
        if (position == this.selectedPosition) {
            holder.time.setBackgroundResource(R.drawable.share_verify_check_pressed);
        } else {
            holder.time.setBackgroundResource(R.drawable.share_verify_check_nor);
        }
        return view;
    }

    /**
     * The value is only stored, and the check background changes when rows are next bound, so the
     * caller must refresh the list.
     */
    public void setSelectedPosition(int postion) {
        selectedPosition = postion;
    }

}
