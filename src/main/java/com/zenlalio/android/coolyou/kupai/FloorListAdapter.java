/*
 * Supplies a list view with the floors of a post, recycling row views through a ViewHolder and
 * binding each row from a FloorInfo. Each row's reply button and avatar get click listeners that
 * report back through the adapter's handler and context. The row count is cached from the list
 * whenever a list is set, so changes made to the list itself are not seen until setFloors runs
 * again.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.FloorInfo;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.List;

public class FloorListAdapter extends BaseAdapter {
	List<FloorInfo>	floors		= null;
	FloorInfo	selectedFloor	= null;
	Context		context;
	Handler		handler;
	/**
	 * Cached size returned by getCount; a null list passed in leaves it unchanged.
	 */
	protected int		floorCount	= 0;
	/**
	 * Passed to CoolYouUtils.setTextSizeByLevel to choose the message text size.
	 */
	private int sourceType = 1;
	private Bitmap defaultBitmap;
	
	public FloorListAdapter(Context context, List<FloorInfo> floorList, Handler handler, int sourceType)
	{
		this.context = context;
		this.floors = floorList;
		this.handler = handler;
		this.sourceType = sourceType;
		if (floorList != null) {
			floorCount = floorList.size();
		}

	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setFloors(List<FloorInfo> floors)
	{
		this.floors = floors;
		if (floors != null) {
			floorCount = floors.size();
		}
	}

	@Override
	public int getCount() {
		return floorCount;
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
		ViewHolder holder;
		// Inflates only when no recycled row is offered. A recycled row already carries its
		// ViewHolder as its tag, so the lookups by id run once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.kupai_content_floor_item, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.kupai_floor_author_icon);
			holder.authorText = (TextView) convertView.findViewById(R.id.kupai_floor_author);
			holder.floorNumText = (TextView) convertView.findViewById(R.id.kupai_floor_num);
			
			holder.messageText = (TextView) convertView.findViewById(R.id.kupai_floor_description);
			holder.versionText = (TextView) convertView.findViewById(R.id.kupai_floor_apk_version);
			holder.replyButton = (TextView) convertView.findViewById(R.id.kupai_floor_reply);
			holder.dateText = (TextView) convertView.findViewById(R.id.kupai_floor_date);
			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.kupai_reply_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

	private void bindView(ViewHolder holder, final int position)
	{
		String iconUrl = floors.get(position).FloorImgUrl;
		int floorNum = floors.get(position).FloorNum;
		String author = floors.get(position).FloorAuthor;
		String avatarStatus = floors.get(position).FloorAvatarstatus;
		String message = floors.get(position).FloorMessage;
		String phoneVersion = floors.get(position).FloorPhoneVersion;
		String apkVersion = floors.get(position).FloorApkVersion;
		String dateline = floors.get(position).FloorDateline;
		String replyBaseInfo = floors.get(position).ReplyBaseInfo;
		String replyFloorMessage = floors.get(position).ReplyMessage;
		final String authorId = floors.get(position).FloorAuthorId;

		// The avatar is loaded from the network only when the URL is non-empty and avatarStatus is
		// not "0"; with avatarStatus "0" and a valid URL, the bundled icon is still shown. Loading
		// also requires the context to be a KupaiContentActivity, whose appSession holds the image
		// loader; otherwise the avatar view is not updated.
		if ((!"".equals(iconUrl)) && (!"0".equals(avatarStatus))) {
			if (context instanceof KupaiContentActivity) {
				((KupaiContentActivity) context).appSession.imageLoader.loadImageNoDefault(iconUrl, new ImageViewAware(holder.avatarView));
			}
		} else {
			defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.category_common_icon);
			if (defaultBitmap != null) {
				holder.avatarView.setImageBitmap(defaultBitmap);
			}
		}
		CoolYouUtils.setTextSizeByLevel(false, sourceType, holder.messageText);
		CoolYouUtils.setEmojiText(context, holder.messageText, message);
		// Produces the "from" string followed by phoneVersion, with apkVersion in parentheses.
		holder.versionText.setText(context.getResources().getString(R.string.from) + phoneVersion + "("
				+ apkVersion + ")");
		holder.dateText.setText(dateline);
		holder.floorNumText.setText(floorNum + context.getResources().getString(R.string.floor));
		holder.authorText.setText(author);
		// New listeners are created on every bind, so a recycled row always refers to the position
		// and author it currently shows.
		holder.replyButton.setOnClickListener(new FloorClickListener(this, position));
		holder.avatarView.setOnClickListener(new AuthorClickListener(this, authorId));
		
		TextView replyInfoTextView = (TextView) holder.replyLayout.findViewById(R.id.kupai_reply_info);
		TextView replyFloorMessageTextView = (TextView) holder.replyLayout.findViewById(R.id.kupai_reply_floor_message);
		// The quoted reply block is hidden when either part is empty. It must be made visible
		// again explicitly, because a recycled row may have hidden it. Both values are
		// dereferenced, so a null ReplyBaseInfo or ReplyMessage throws.
		if (replyBaseInfo.equals("") || replyFloorMessage.equals("")) {
			holder.replyLayout.setVisibility(View.GONE);
		} else {
			holder.replyLayout.setVisibility(View.VISIBLE);
			replyInfoTextView.setText(replyBaseInfo);
			CoolYouUtils.setEmojiText(context, replyFloorMessageTextView, replyFloorMessage);
		}
	}

}
