/*
 * List adapter for the mention-friend picker. Each AtFriendItem row (name, optional department
 * line, avatar and check mark) is bound through a FriendViewHolder and gets a SelectClickListener.
 * That listener updates the item's isSelect flag, selectedItems, selectedUrls and selectedCount,
 * then messages the handler given to the constructor. Callers read the picks back through
 * getSelectedItems and getSelectedUrls.
 */
package com.zenlalio.android.coolyou.sector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.AtFriendItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("UseValueOf")
public class FriendAdapter extends BaseAdapter {
	
	public com.zenlalio.android.coolyou.AppState appState;
	private Context context;
	private ArrayList<AtFriendItem> items;
	private Bitmap bm;
	/**
	 * In this code, only SelectClickListener adds and removes here. It adds only items whose
	 * isSelect was false, which avoids duplicates.
	 */
	public ArrayList<AtFriendItem> selectedItems;
	/**
	 * Avatar URLs of the picks. Because this is a set, two friends with the same avatar URL share
	 * one entry.
	 */
	public Set<String> selectedUrls;
	public Handler handler;
	public StringBuilder nameBuffer = null;
	public StringBuilder deptBuffer = null;
	/**
	 * Number of current picks, which SelectClickListener caps at five.
	 */
	int selectedCount = 0;
	private boolean selectable;
	private int displayMode = 0;

	public FriendAdapter(Context context, ArrayList<AtFriendItem> items, Handler handler, int mode, boolean selectable) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.displayMode = mode;
		this.selectable = selectable;
		selectedItems = new ArrayList<AtFriendItem>();
		selectedUrls = new HashSet<String>();
	}
	
	public ArrayList<AtFriendItem> getItems() {
		return items;
	}

	public void setDisplayMode(int mode) {
		this.displayMode = mode;
	}

	@SuppressLint("UseValueOf")
	public void bindItemClick(View view, TextView textView, final int position) {
		final String url = getItems().get(position).FriendimageUri;
		view.setOnClickListener(new SelectClickListener(this, position, textView, url));
	}

	public void bindViewHolder(FriendViewHolder holder, int position, int displayMode) {
		try {
			appState = AppState.getInstance();
			String item = getItems().get(position).Friendname;
			String url = getItems().get(position).FriendimageUri;
			String department = getItems().get(position).department;
			// For example, department "Sales" and truename "Li" are displayed as "Sales_Li".
			String departmentTemp = department + "_" + getItems().get(position).truename;
			holder.nameText.setText(item);
			// The department line is hidden when the department is null, empty or the literal text
			// "null".
			if (department != null && !"".equals(department)&& !department.equals("null")) {
				holder.deptText.setVisibility(View.VISIBLE);
				holder.deptText.setText(departmentTemp);
			} else {
				holder.deptText.setVisibility(View.GONE);
			}
			// A null URL also takes this branch, since only the empty string counts as having no
			// avatar.
			if (!"".equals(url)) {
				// The remote avatar is loaded only when the context is an AtFriendActivity, using
				// that activity's image loader.
				if (context instanceof AtFriendActivity) {
					((AtFriendActivity) context).appState.imageLoader.loadImageNoDefault(url, new ImageViewAware(holder.avatarView));
				}
			} else {
				// An empty URL shows the bundled default head image.
				bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.login_head);
				if (bm != null) {
					holder.avatarView.setImageBitmap(bm);
				}
			}
			// The check mark is redrawn from isSelect on every bind, so a recycled row does not
			// show another row's state.
			if (getItems().get(position).isSelect) {
				holder.checkView.setBackgroundResource(R.drawable.ic_select);
			} else {
				holder.checkView.setBackgroundResource(R.drawable.ic_no_select);
			}
		} catch (Exception e) {
			Log.d("myFriendListAdapter", "result of server back is failure.");
			e.printStackTrace();
		}
	}

	public void setItems(ArrayList<AtFriendItem> data) {
		this.items = data;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public AtFriendItem getItemAt(int position) {
		return items != null ? items.get(position) : null;
	}

	public ArrayList<AtFriendItem> getSelectedItems() {
		return selectedItems;
	}

	public Set<String> getSelectedUrls() {
		return selectedUrls;
	}

	@Override
	public int getCount() {
		// Reports zero rows when no list has been set.
		return getItems() != null ? getItems().size() : 0;
	}

	@Override
	public Object getItem(int postion) {
		return getItemAt(postion);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		FriendViewHolder holder;
		// Child views are looked up once per inflated row and kept in the tag, and recycled rows
		// reuse that holder.
		if (convertView == null) {
			holder = new FriendViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_list, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.fname_tv);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.at_friend_avatar_iv);
			holder.deptText = (TextView) convertView.findViewById(R.id.dept_tv);
			holder.checkView = (TextView) convertView.findViewById(R.id.friend_selected_tv);
			holder.checkView.setId(position);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		bindItemClick(convertView, holder.checkView, position);
		bindViewHolder(holder, position, this.displayMode);
		return convertView;
	}
}
