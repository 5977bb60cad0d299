/*
 * Fills fan and follow list rows from AtFriendItem entries. getView inflates or reuses a row.
 * bindView then sets the name, signature, avatar and the follow button's background and listener,
 * chosen from the list type, whether the list is one's own, and the mutual or vmutual flag.
 * bindClick finally gives the whole row a listener that opens the friend's details. A follow
 * listener starts FollowUserTask, which flags the item and calls notifyDataSetChanged, and getView
 * then repaints that button. The adapter shares its items list and context with those listeners
 * and the task.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.AtFriendItem;

import java.util.ArrayList;

public class FansListAdapter extends BaseAdapter {

	/**
	 * Package-visible because FollowUserTask and FansItemClickListener read it directly. It may be
	 * null, in which case getCount reports zero rows.
	 */
	ArrayList<AtFriendItem> items;
	/**
	 * Used for resources and to start activities. The avatar loader is reached only when this
	 * context is a MyFansActivity.
	 */
	Context context;
	/**
	 * Boxed, so a null value throws when unboxed in bindView's checks, and that exception is only
	 * logged there.
	 */
	private Boolean isSelf;
	private Bitmap defaultAvatar ;
	/**
	 * bindView compares it with "0", "1" and "2". Any other value leaves the follow button without
	 * a listener and with whatever background the recycled row last had.
	 */
	private String type;

	public FansListAdapter(Context context,
			ArrayList<AtFriendItem> items, String type,Boolean isSelf) {
		super();
		this.context = context;
		this.type =type;
		this.isSelf=isSelf;

		this.items = items;
	}

	/**
	 * Returns null only when the list itself is null; a position out of range still throws.
	 */
	public AtFriendItem getItemAt(int position) {
		if (items != null) {
			return items.get(position);
		}
		return null;
	}

	public ArrayList<AtFriendItem> getItems() {
		return items;
	}

	/**
	 * The row's view id is overwritten with its position, so row ids here are indexes, not layout
	 * ids.
	 */
	void bindClick(View v, int position) {
		v.setId(position);
		v.setOnClickListener(new FansItemClickListener(this, position));
	}

	/**
	 * Any exception while binding, such as a null type, is logged and leaves the rest
	 * of the row unbound.
	 */
	public void bindView(FansViewHolder holder, int position) {
		try {
			String Fname = getItems().get(position).Friendname;
			String avatar = getItems().get(position).FriendimageUri;
			String sign = getItems().get(position).signe;
			String mutual = getItems().get(position).mutual;
			String vmutual = getItems().get(position).vmutual;
			holder.name.setText(Fname);
			// A null or empty signature clears the text the recycled row showed before.
			if (sign != null && !sign.equals("")) {
				holder.signature.setText(sign);
			} else {
				holder.signature.setText("");
			}
	
			
			// Rows are recycled, so the previous binding's listener is removed first.
			// setOnClickListener makes the button clickable again whenever a listener is assigned
			// below.
			holder.followButton.setOnClickListener(null);
			holder.followButton.setClickable(false);
			// Example: type "1" on one's own list with mutual "0" gives the red background and a
			// FollowMutualClickListener, while mutual "1" gives the pressed background and no
			// listener. Lists that are not one's own read vmutual instead of mutual.
			if (type.equals("0") && isSelf) {
				if(mutual != null&&mutual.equals("1")){
					holder.followButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_follow_pressed));
				}
				if(mutual != null && mutual.equals("0")){
					holder.followButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_addfollow));
				}
			}
			if(type.equals("0")&& !isSelf){
				if(vmutual != null&&vmutual.equals("1")){
					holder.followButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_addfollow));
				}
				if(vmutual != null && vmutual.equals("0")){
					holder.followButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_follow_red_bg));
					// Listeners are set only in the "0" cases; the listener from an earlier
					// binding is cleared above.
					holder.followButton.setOnClickListener(new FollowBackClickListener(this,Fname,position));
				}
			}
			if (type.equals("1") && isSelf) {
				if(mutual != null&&mutual.equals("1")){
					holder.followButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_follow_pressed));
				}
				if(mutual != null && mutual.equals("0")){
					holder.followButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_follow_red_bg));
					holder.followButton.setOnClickListener(new FollowMutualClickListener(this,Fname,position));
				}
			}
			if(type.equals("1")&& !isSelf){
				if(vmutual != null&&vmutual.equals("1")){
					holder.followButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_addfollow));
				}
				if(vmutual != null && vmutual.equals("0")){
					holder.followButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_follow_red_bg));
					holder.followButton.setOnClickListener(new FollowVmutualClickListener(this,Fname,position));
				}
			}
			// Type "2" ignores isSelf and decides from mutual alone.
			if (type.equals("2") ) {
				if(mutual != null&&mutual.equals("1")){
					holder.followButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_addfollow));
				}
				if(mutual != null && mutual.equals("0")){
					holder.followButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_follow_red_bg));
					holder.followButton.setOnClickListener(new FollowOtherClickListener(this,Fname,position));
				}
			}

			// A null avatar is not equal to "", so it takes the loader branch; only an empty
			// string selects the bundled default. If the context is not a MyFansActivity, the
			// ImageView keeps its previous bitmap.
			if (!"".equals(avatar)){
				if(context instanceof MyFansActivity){
					((MyFansActivity)context).appState.imageLoader.displayImage(avatar , new ImageViewAware(holder.avatar));
				}
			}else {
				// Decoded again on every bind of a row without an avatar, into a field that all
				// rows share.
				defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar_normal);		
				if (defaultAvatar != null) {
					holder.avatar.setImageBitmap(defaultAvatar);
				}		
			}
		} catch (Exception e) {
			Log.d("myThreadListAdapter", "result of server back is failure.");
			e.printStackTrace();
		}
	}



	public void setItems(ArrayList<AtFriendItem> items) {
		this.items = items;
	}



	@Override
	public int getCount() {

		return getItems() != null ? getItems().size() : 0;
	}



	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FansViewHolder holder;

		// The holder is created once per inflated row and kept in the view's tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			holder = new FansViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.atfriend_list_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.atfriend_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.atfriend_name);
			holder.signature=(TextView) convertView.findViewById(R.id.atfriend_signature);
			holder.followButton=(TextView) convertView.findViewById(R.id.atfriend_follow_button);
			
			convertView.setTag(holder);

		} else {
			holder = (FansViewHolder) convertView.getTag();
		}
		// Order matters: bindView sets the button from the flags, bindClick then gives the whole
		// row the details listener, and the followed check below overrides the button background
		// last.
		bindView(holder, position);
		bindClick(convertView, position);
		// Runs after bindView, so once a follow succeeded the row shows what a reopened list shows:
		// one's own fans then follow each other, every other list shows following. This lookup is
		// outside bindView's catch.
		if (items.get(position).isGuanzhu) {
				holder.followButton.setBackgroundDrawable(context.getResources().getDrawable(
						type.equals("1") && isSelf ? R.drawable.button_follow_pressed : R.drawable.button_addfollow));
		}
		return convertView;
	}

}
