package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.util.ArrayList;

/**
 * The picture grid of ImageBrowserNewActivity. Showing all pictures (folderMode false), cell 0 is
 * the camera and picture i sits in cell i + 1; showing one folder, cell i is picture i. The check
 * mark of a cell toggles its selection, up to maxCount - addPhotoFlag, and every change reaches
 * the handler as message 1 (obj selected paths, arg1 their count, arg2 the limit).
 */
public class SelectableImageAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> imagePaths;
	private final int itemWidth;
	private final boolean folderMode;
	private final Handler handler;
	private final int addPhotoFlag;
	private final boolean fromHeadEdit;
	private final ImageLoaderManager imageLoader;
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	int maxCount = 9;

	public SelectableImageAdapter(Context context, ArrayList<String> imagePaths, int itemWidth,
			boolean folderMode, Handler handler, int addPhotoFlag, boolean fromHeadEdit) {
		this.context = context;
		this.imagePaths = imagePaths;
		this.itemWidth = itemWidth;
		this.folderMode = folderMode;
		this.handler = handler;
		this.addPhotoFlag = addPhotoFlag;
		this.fromHeadEdit = fromHeadEdit;
		this.imageLoader = ImageLoaderManager.getInstance(context, new int[] { itemWidth, itemWidth });
	}

	/** True when the grid shows one folder, without the camera cell. */
	public boolean isBusy() {
		return folderMode;
	}

	public ArrayList<String> getSelectedPaths() {
		return selectedPaths;
	}

	public void setSelectedPaths(ArrayList<String> paths) {
		selectedPaths = paths == null ? new ArrayList<String>() : paths;
		notifySelection();
	}

	@Override
	public int getCount() {
		return imagePaths.size() + (folderMode ? 0 : 1);
	}

	@Override
	public Object getItem(int position) {
		int index = folderMode ? position : position - 1;
		return index >= 0 && index < imagePaths.size() ? imagePaths.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout cell = (FrameLayout) convertView;
		if (cell == null) {
			cell = new FrameLayout(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new FrameLayout.LayoutParams(itemWidth, itemWidth));
			ImageView check = new ImageView(context);
			cell.addView(check, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.RIGHT));
		}
		ImageView image = (ImageView) cell.getChildAt(0);
		ImageView check = (ImageView) cell.getChildAt(1);
		final String path = (String) getItem(position);
		if (path == null) {
			image.setTag(null);
			image.setImageResource(R.drawable.coolyou_icon_photo);
			check.setVisibility(View.GONE);
			return cell;
		}
		imageLoader.displayImage(path, image);
		if (fromHeadEdit) {
			check.setVisibility(View.GONE);
			return cell;
		}
		check.setVisibility(View.VISIBLE);
		check.setImageResource(selectedPaths.contains(path) ? R.drawable.share_verify_check_pressed
				: R.drawable.share_verify_check_nor);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(path);
			}
		});
		return cell;
	}

	private void toggle(String path) {
		if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
		} else if (selectedPaths.size() < maxCount - addPhotoFlag) {
			selectedPaths.add(path);
		} else {
			AppUtils.showToastById(context, R.string.image_browser_tips_max);
			return;
		}
		notifyDataSetChanged();
		notifySelection();
	}

	private void notifySelection() {
		if (handler != null) {
			Message msg = handler.obtainMessage(1, selectedPaths.size(), maxCount - addPhotoFlag,
					selectedPaths);
			handler.sendMessage(msg);
		}
	}
}
