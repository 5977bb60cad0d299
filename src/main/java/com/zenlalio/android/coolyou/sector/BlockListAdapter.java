/*
 * Binds a list of blocks to recycled list rows. Each row shows an icon, a name, a line with
 * favorite and today's post counts, a favorite toggle and a divider. getView reuses the view
 * holder stored as the row's tag. It then refreshes the divider, the favorite icon, both click
 * listeners and the content for the given position, in that order. One subscribed flag covers
 * every row, so all favorite icons show the same state. The handler is passed on to the loaders
 * that FavoriteClickListener starts.
 */
package com.zenlalio.android.coolyou.sector;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import com.zenlalio.android.coolyou.entity.BlockInfo;
import com.zenlalio.android.coolyou.AppState;

import java.util.ArrayList;

public class BlockListAdapter extends BaseAdapter {
	Context context;
	ArrayList<BlockInfo> blocks = null;
	/**
	 * Read by getView, FavoriteClickListener and BlockItemClickListener; unboxing it throws if it
	 * is null.
	 */
	Boolean subscribed;
	Handler handler;

	public BlockListAdapter(Context context, ArrayList<BlockInfo> blocks,
			Handler handler, Boolean subscribed) {
		this.context = context;
		this.blocks = blocks;
		this.handler = handler;
		this.subscribed = subscribed;
	}

	// The divider is hidden below the last row.
	private void updateDivider(ImageView dividerView, int position) {
		// With 3 blocks, positions 0 and 1 show the divider and position 2 hides it.
		if (position < this.blocks.size() - 1) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			dividerView.setVisibility(View.GONE);
		}
	}

	private synchronized void setRowClickListener(LinearLayout container,
			final ImageView favoriteIcon, final int position) {
		// Listeners are replaced on every bind, because a recycled row may now show a different
		// position.
		container.setOnClickListener(new BlockItemClickListener(this,
				favoriteIcon, position));
	}

	private void bindHolder(BlockViewHolder holder, int position) {
		String iconUrl = this.blocks.get(position).icon;
		// An empty icon URL falls back to the bundled avatar; any other value, null included, goes
		// to the shared image loader with the icon view wrapped for it.
		if (!"".equals(iconUrl)) {
			AppState.getInstance().imageLoader
					.d(iconUrl, new ImageViewAware(holder.iconView));
		} else {
			Bitmap iconBitmap = BitmapFactory.decodeResource(
					this.context.getResources(), R.drawable.avatar_001);
			// decodeResource returns null when it cannot decode the resource; the icon then keeps
			// whatever image the recycled view already had.
			if (iconBitmap != null) {
				holder.iconView.setImageBitmap(iconBitmap);
			}
		}

		String name = this.blocks.get(position).name;
		holder.nameView.setText(name);

		int todayposts = this.blocks.get(position).todayposts;
		int favtimes = this.blocks.get(position).favtimes;

		// The stats format resource receives the favorite count first and today's post count
		// second.
		holder.statsView.setText(this.context.getResources().getString(
				R.string.block_stats, favtimes, todayposts));
	}

	@TargetApi(16)
	@SuppressLint("NewApi")
	private void updateFavoriteIcon(ImageView favoriteIcon, int position) {
		// The drawable depends only on the adapter-wide flag, not on the block at this position.
		if (this.subscribed) {
			favoriteIcon.setBackgroundDrawable(this.context.getResources()
					.getDrawable(R.drawable.block_subed));
		} else {
			favoriteIcon.setBackgroundDrawable(this.context.getResources()
					.getDrawable(R.drawable.block_sub));
		}
		// Re-enables an icon that FavoriteClickListener disabled while its request was pending,
		// which also lets the row open again.
		favoriteIcon.setClickable(true);
	}

	private void setFavoriteClickListener(ImageView favoriteIcon,
			final int position) {
		favoriteIcon.setOnClickListener(new FavoriteClickListener(this,
				position, favoriteIcon));
	}

	/**
	 * Takes effect on each row only when getView binds that row again.
	 */
	public void setSubscribed(Boolean subscribed) {
		this.subscribed = subscribed;
	}

	@Override
	public int getCount() {
		return this.blocks.size();
	}

	@Override
	public Object getItem(int position) {
		return this.blocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlockViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout's root layout parameters are not applied.
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.list_item_block, null);
			holder = new BlockViewHolder();

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.blocklist_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.blocklist_name);
			holder.statsView = (TextView) convertView
					.findViewById(R.id.blocklist_stats);

			holder.favoriteIcon = (ImageView) convertView
					.findViewById(R.id.block_favorite);
			holder.dividerView = (ImageView) convertView
					.findViewById(R.id.blocklist_item_divide);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.blocklist_row);
			convertView.setTag(holder);
		} else {
			// A recycled row always carries the holder set when it was first inflated.
			holder = (BlockViewHolder) convertView.getTag();
		}

		// Content binding runs last; the icon and listeners must be current before a click can
		// reach them.
		updateDivider(holder.dividerView, position);
		updateFavoriteIcon(holder.favoriteIcon, position);

		setFavoriteClickListener(holder.favoriteIcon, position);
		setRowClickListener(holder.container, holder.favoriteIcon, position);

		bindHolder(holder, position);

		return convertView;
	}
}
