package com.zenlalio.advert.recommend;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.advert.view.CustomProgress;

/** Row views of DownloadListAdapter: size shows the version, desc the file size. */
final class ViewHolder
{
	ImageView icon;
	TextView title;
	TextView size;
	TextView desc;
	CustomProgress progress;
}
