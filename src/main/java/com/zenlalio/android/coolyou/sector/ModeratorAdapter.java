/*
 * Lists a block's moderators by name, recycling rows through a ModeratorViewHolder kept as each
 * row's tag. Each bind attaches two listeners that hold this adapter. The row listener opens the
 * moderator's profile. The icon listener starts a private message, uses showToast, and launches
 * from the details activity.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.BlockInfo.Moderator;

import java.util.List;

class ModeratorAdapter extends BaseAdapter {
	final BlockDetails details;
	private Context context;
	/**
	 * Overwritten on every getView call, so it refers to the row being bound only during that
	 * call.
	 */
	private ModeratorViewHolder holder;
	private List<Moderator> moderators;

	/**
	 * The raw list must hold Moderator entries; anything else throws a ClassCastException when
	 * getView reads it.
	 */
	public ModeratorAdapter(BlockDetails details, Context context, List moderators) {
		this.details = details;
		this.context = context;
		this.moderators = moderators;
	}

	final void showToast(Context context, int text) {
		// text is a string resource id, shown with Toast.LENGTH_LONG.
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	// The row opens the moderator's profile; the icon opens a private message.
	private void bindClickListeners(Context context, RelativeLayout container,
			ImageView iconView, String name, String uid) {
		container
				.setOnClickListener(new ModeratorClickListener(this, uid, context));

		iconView.setOnClickListener(new ModeratorMessageClickListener(
				this, context, uid, name));
	}

	@Override
	public int getCount() {
		return this.moderators.size();
	}

	@Override
	public Object getItem(int position) {
		return this.moderators.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			this.holder = new ModeratorViewHolder();

			RelativeLayout convertView1 = (RelativeLayout) LayoutInflater
					.from(this.context).inflate(R.layout.list_item_moderator,
							null);
			this.holder.container = (RelativeLayout) convertView1
					.findViewById(R.id.details_moderator);
			this.holder.nameView = (TextView) convertView1
					.findViewById(R.id.moderator_userid);
			this.holder.iconView = (ImageView) convertView1
					.findViewById(R.id.moderator_icon);
			convertView1.setTag(this.holder);

			convertView = convertView1;
		} else {
			this.holder = (ModeratorViewHolder) convertView.getTag();
		}

		String uid = this.moderators.get(position).uid;
		String name = this.moderators.get(position).name;
		// Listeners are rebuilt on each bind, so a recycled row acts for its current moderator.
		bindClickListeners(this.context, this.holder.container,
				this.holder.iconView, name, uid);

		this.holder.nameView.setText(name);

		return convertView;
	}
}
