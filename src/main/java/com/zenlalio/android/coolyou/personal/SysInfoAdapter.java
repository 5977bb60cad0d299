/*
 * Feeds the notice list: each row shows a SysInfoItem's date, text, unread badge and the user's
 * avatar. getView inflates a row once and keeps its views in a ViewHolder stored as the view tag.
 * On every call it rebinds the data and a fresh SysInfoItemClickListener. NoticeFragment replaces
 * the item list and avatar URL through setItems and setAvatarUrl.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.SysInfoItem;

import java.util.ArrayList;

public class SysInfoAdapter extends BaseAdapter {
	Context context;
	ArrayList<SysInfoItem> items;
	private String userAvatarUrl;
	private Bitmap defaultBitmap;
	/**
	 * Filled by SysInfoItemClickListener with the tapped item's link, Tid and Pid just before it
	 * starts an activity.
	 */
	String linkUrl, tid, pid;

	public SysInfoAdapter(Context context, ArrayList<SysInfoItem> items,
			String userAvatarUrl) {
		this.context = context;
		this.items = items;
		this.userAvatarUrl = userAvatarUrl;
	}

	private void bindClickListener(View view, ViewHolder holder, int position) {
		// The row's view id becomes its position, so a recycled view takes the id of the row it
		// now shows.
		view.setId(position);
		view.setOnClickListener(new SysInfoItemClickListener(this, holder,
				position));
	}

	private void bindItem(ViewHolder holder, int position) {

		String isNew = items.get(position).isNew;
		String mDateTime = items.get(position).mDateTime;

		String content = items.get(position).Content;
		holder.dateView.setText(mDateTime);
		holder.contentView.setText(content);

		// Any isNew value ending in 1 shows the badge, for example "1" or "01".
		if (isNew.endsWith("1")) {
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			// 复用的条目可能仍显示旧的标记
			holder.newBadge.setVisibility(View.INVISIBLE);
		}

		// A non-empty URL is loaded through MyNewsActivity's image loader when the context is that
		// activity. An empty or null URL uses the bundled head_user image.
		if (!"".equals(userAvatarUrl) && userAvatarUrl != null) {
			if (context instanceof MyNewsActivity) {
				((MyNewsActivity) context).appState.imageLoader
						.displayImage(userAvatarUrl, new ImageViewAware(
								holder.avatarView));
			}
		} else {
			defaultBitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.head_user);
			if (defaultBitmap != null) {
				holder.avatarView.setImageBitmap(defaultBitmap);
			}
		}
	}

	public void setAvatarUrl(String url) {
		this.userAvatarUrl = url;
	}

	public void setItems(ArrayList<SysInfoItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sysinfo_item, null);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.sys_info_date);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.sys_info_title);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.info_icon);
			holder.newBadge = (TextView) convertView
					.findViewById(R.id.info_badge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindItem(holder, position);
		bindClickListener(convertView, holder, position);
		return convertView;
	}
}
