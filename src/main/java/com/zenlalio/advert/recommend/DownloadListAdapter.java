/*
 * Lists download tasks, building each row in code with an icon, title, version line, size and an
 * action button. Rows are recycled through a ViewHolder stored as the row tag, so views are built
 * only for a fresh row, and each call refills them from the task's DownloadInfo. The button status
 * comes from the shared download manager and the installed packages, looked up by package name.
 * Its progress comes from the matching task. Each bind attaches a new click listener for that
 * row's entry.
 */
package com.zenlalio.advert.recommend;

import com.zenlalio.android.coolyou.R;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.advert.ResourceLoader;
import com.zenlalio.advert.util.device.DeviceUtils;
import com.zenlalio.advert.image.core.DisplayOptionsBuilder;
import com.zenlalio.advert.image.core.ImageLoader2;
import com.zenlalio.advert.image.core.assist.ImageScaleType2;
import com.zenlalio.advert.image.core.display.RoundedBitmapDisplayer;
import com.zenlalio.advert.download.DownloadInfo;
import com.zenlalio.advert.download.DownloadManagerImpl;
import com.zenlalio.advert.download.DownloadTask;
import com.zenlalio.advert.format.SizeFormatter;
import com.zenlalio.advert.view.CustomProgress;
import com.zenlalio.advert.view.InstallStatus;

import java.util.ArrayList;

public final class DownloadListAdapter extends ArrayAdapter {
	Context context;	
	private ResourceLoader config;
	DownloadManagerImpl downloadManager;
	/**
	 * Raw list of DownloadTask objects, shared with the ArrayAdapter superclass; getItemAt casts
	 * each element.
	 */
	private ArrayList items;
	
	public DownloadListAdapter(Context context, ArrayList items) {
		super(context,0, items);
		this.context = context;
		this.items = items;
		this.config = ResourceLoader.getInstance(this.context) ;
		this.downloadManager = DownloadManagerImpl.getInstance(this.context) ;
	}
	/**
	 * A position equal to the list size yields null instead of an exception; any other
	 * out-of-range position still throws from the list.
	 */
	private DownloadTask getItemAt(int position) {
		return position == items.size() ? null : (DownloadTask)items.get(position);
	}
	
	/**
	 * Copies task progress to the button. If either argument is null nothing happens, so a row
	 * with no matching task keeps the progress its button already shows.
	 */
	static void updateProgress(CustomProgress progress, DownloadTask task) {
		if(progress !=null&&task!=null) {
			progress.setProgress(task.getProgress());
		}
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	@Override
	public long getItemId(int position) {
		// The task id serves as the row id, and 0 is used for the one-past-end position where
		// getItemAt returns null.
		return position == items.size() ? 0 : getItemAt(position).getId();
	}
	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		// Requires a position below the list size; the null returned for position == size would
		// throw on getEntry.
		final DownloadInfo item = getItemAt(position).getEntry();
		ViewHolder holder;
		// Only views tagged with this adapter's ViewHolder are reused; any other view is replaced
		// by a freshly built row.
		if(convertView != null&& convertView.getTag() instanceof ViewHolder){
			holder =(ViewHolder) convertView.getTag();
		}else {
			convertView = new RelativeLayout(context);
			RelativeLayout itemLayout = new RelativeLayout(context);
			StateListDrawable sd = new StateListDrawable();  
			// StateListDrawable picks the first state set that matches. Pressed-and-enabled
			// therefore goes first, and the empty set, which matches every state, goes last as the
			// default.
			sd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, config.getDrawable("recommend_list_item_select_bg", true));
			sd.addState(new int[]{}, config.getDrawable("recommend_list_item_bg", true));
			itemLayout.setBackgroundDrawable(sd);
			
			itemLayout.setId(R.id.recommend_item_layout);
			// The row body is full width and 72dp tall, with 9dp side margins and a 4dp top
			// margin, converted to pixels for the screen density.
			RelativeLayout.LayoutParams  itemLayoutParams =new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DeviceUtils.dip2px(context, 72));
			itemLayoutParams.setMargins(DeviceUtils.dip2px(context, 9), DeviceUtils.dip2px(context, 4), DeviceUtils.dip2px(context, 9), 0);
			((RelativeLayout) convertView).addView(itemLayout, itemLayoutParams);



			//icon
			ImageView icon = new ImageView(context);
			icon.setId(R.id.recommend_icon);
			icon.setScaleType(ScaleType.FIT_XY);
			icon.setPadding(0, 0, 0, 0);
			// A 54dp square icon, pinned to the left and centered vertically.
			RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(DeviceUtils.dip2px(context, 54), DeviceUtils.dip2px(context, 54));
			iconLayout.setMargins(DeviceUtils.dip2px(context, 9), 0, 0, 0);
			iconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iconLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			itemLayout.addView(icon,iconLayout);

			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			contentLayout.addRule(RelativeLayout.RIGHT_OF,R.id.recommend_icon);
			contentLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			// The text column sits between icon and button. LEFT_OF names the button added further
			// down; RelativeLayout resolves sibling rules at layout time.
			contentLayout.addRule(RelativeLayout.LEFT_OF,R.id.recommend_btn);
			contentLayout.setMargins(DeviceUtils.dip2px(context, 16), 0, 5, 0);
			itemLayout.addView(content,contentLayout);
			
			TextView title = new TextView(context);
			title.setId(R.id.recommend_title);
			title.setSingleLine(true);
			title.setEllipsize(TruncateAt.END);
			title.setTextSize(DeviceUtils.scaleTextSize(context, 16));
			title.setTextColor(Color.parseColor("#0d0d0d"));
			content.addView(title);

			TextView size = new TextView(context);
			// Despite its score id, this view shows the version text; the holder stores it as
			// size.
			size.setId(R.id.recommend_score);
			size.setSingleLine(false);
			size.setTextSize(DeviceUtils.scaleTextSize(context, 10));
			size.setTextColor(Color.parseColor("#7b7b7b"));
			content.addView(size);

			TextView down = new TextView(context);
			// This view shows the formatted file size; the holder stores it as desc.
			down.setId(R.id.recommend_size);
			down.setSingleLine(true);
			down.setTextSize(DeviceUtils.scaleTextSize(context, 12));
			down.setTextColor(Color.parseColor("#7b7b7b"));
			content.addView(down);
			
			//control
			CustomProgress progress = new CustomProgress(context);
			progress.setId(R.id.recommend_btn);
			// The button is 51 by 23dp, pinned right with a 9dp right margin.
			RelativeLayout.LayoutParams btnLayout =new RelativeLayout.LayoutParams(DeviceUtils.dip2px(context, 51), DeviceUtils.dip2px(context, 23));
			btnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			btnLayout.setMargins(0, 0, DeviceUtils.dip2px(context, 9), 0);
			itemLayout.addView(progress, btnLayout);
			
			// Each view is found by the id set above, so every id must stay unique within the row.
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.recommend_icon);
			holder.title = (TextView) convertView.findViewById(R.id.recommend_title);
			holder.progress = (CustomProgress) convertView.findViewById(R.id.recommend_btn);
			holder.size = (TextView)convertView.findViewById(R.id.recommend_score);
			holder.desc = (TextView)convertView.findViewById(R.id.recommend_size);
			convertView.setTag(holder);
		}
		
		holder.title.setText(item.getTitle());
		// The size is narrowed to int before widening back to long, so only its low 32 bits reach
		// the formatter.
		holder.desc.setText(SizeFormatter.formatSize((long)(int)item.getSize()));
		holder.size.setText(item.getVersionName());
		try {
			
			// When an older copy is installed, the version line becomes installed-->new, for
			// example 1.2-->1.3. Any lookup error is printed, and the plain new version name
			// stays.
			if(DeviceUtils.isInstalled(context, item.getPackageName())&&DeviceUtils.needsUpdate(context,item.getPackageName(),item.getVersionCode())) {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(item.getPackageName(), 0);
				holder.size.setText(pInfo.versionName+ "-->"+item.getVersionName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The icon is cached in memory and on disk and drawn with rounded corners of radius
			// 10, with a stub drawable until it loads. An OutOfMemoryError is printed rather than
			// breaking the bind.
			ImageLoader2.getInstance().displayImage(item.getIconUrl(), holder.icon,
					new DisplayOptionsBuilder().cacheInMemory(true).cacheOnDisc(true).showStubImage(config.getDrawable("recommend_icon_bg", true))
							.imageScaleType(ImageScaleType2.EXACTLY).displayer(new RoundedBitmapDisplayer(10)).considerExifParams(true).build(), null);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		// Status is chosen in order: first a task held for the package (completed or not), then a
		// downloaded package awaiting install, then an installed app that may need an update, else
		// Default.
		if(downloadManager.hasPackage(item.getPackageName())){
			if(downloadManager.isPackageCompleted(item.getPackageName())) {
				holder.progress.setStatus(InstallStatus.Paused);
			} else {
				holder.progress.setStatus(InstallStatus.Downloading);
			}
		} else if (downloadManager.hasPackageName(item.getPackageName())) {
			holder.progress.setStatus(InstallStatus.Install);
		}else if (DeviceUtils.isInstalled(context,item.getPackageName())) {
			if (DeviceUtils.needsUpdate(context,item.getPackageName(),item.getVersionCode())) {
				if (downloadManager.hasPackageName(item.getPackageName())) {//已经下载好，等待安装状态
					holder.progress.setStatus(InstallStatus.Install);
				} else {
					holder.progress.setStatus(InstallStatus.Update);
				}
				
			}else {
				holder.progress.setStatus(InstallStatus.Open);
			}
		} else {
			holder.progress.setStatus(InstallStatus.Default);
		}
		// Progress comes from the task matched by package name; updateProgress skips it when none
		// exists.
		DownloadTask task = downloadManager.findTaskByPackageName(item.getPackageName());
		updateProgress(holder.progress, task);
		// A new listener on every bind ties the click to the entry shown now, not to the one a
		// recycled view showed before.
		holder.progress.setOnClickListener(new ListItemClickListener(this, item));
		
		return convertView;
	}

}
