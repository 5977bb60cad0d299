package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.SelectionManager;
import com.zenlalio.android.coolyou.kupai.KupaiSendActivity;
import com.zenlalio.android.coolyou.square.DraftItem;
import com.zenlalio.android.coolyou.square.SendPostActivity;

import java.util.ArrayList;

/**
 * Rows of MyDraftActivity: title and save time of each draft. In selection mode a tap toggles the
 * row's check box; otherwise it reopens the draft in the screen that saved it.
 */
public class PostListAdapter extends BaseAdapter {
	Context context;
	ArrayList<DraftItem> threadList;
	final SelectionManager checkCallback;

	public PostListAdapter(Context context, ArrayList<DraftItem> threadList, SelectionManager selection) {
		this.context = context;
		this.threadList = threadList;
		this.checkCallback = selection;
	}

	public void setThreadList(ArrayList<DraftItem> threadList) {
		this.threadList = threadList;
	}

	/**
	 * Opens the draft tagged on the row: KupaiSendActivity for a draft saved with iskupai "true",
	 * else SendPostActivity. Both read the draft from the extras key, title, content, postfid,
	 * posttypeid, pos and piclist, and key (the row id) makes them replace the row when saved.
	 */
	void sendPostFromView(View v) {
		DraftItem draft = (DraftItem) v.getTag(R.id.draft_item_layout);
		if (draft == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("key", draft.id);
		bundle.putString("title", draft.column1);
		bundle.putString("content", draft.column2);
		bundle.putString("postfid", draft.column3);
		bundle.putString("posttypeid", draft.column4);
		bundle.putString("pos", draft.column5);
		bundle.putString("piclist", draft.column6);
		Intent intent = new Intent(context,
				"true".equals(draft.column9) ? KupaiSendActivity.class : SendPostActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public int getCount() {
		return threadList.size();
	}

	@Override
	public Object getItem(int position) {
		return threadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingsViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.draft_list_item, null);
			holder = new SettingsViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.draft_item_checkbox);
			holder.firstText = (TextView) convertView.findViewById(R.id.draft_item_title);
			holder.secondText = (TextView) convertView.findViewById(R.id.draft_item_time);
			convertView.setTag(holder);
		} else {
			holder = (SettingsViewHolder) convertView.getTag();
		}
		DraftItem draft = threadList.get(position);
		convertView.setTag(R.id.draft_item_layout, draft);
		convertView.setOnClickListener(new SelectableItemClickListener(this, position, holder));
		holder.firstText.setText(draft.column1);
		holder.secondText.setText(draft.column7);

		// The check boxes show only in selection mode. Select all (state 3) and select none
		// (state 4) are applied to each row as it is drawn.
		if (checkCallback.isAllSelected()) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		int state = checkCallback.getState();
		if (state == 3) {
			checkCallback.selectEntity(draft);
		} else if (state == 4) {
			checkCallback.deselectEntity(draft);
		}
		draft.selected = checkCallback.isSelected(draft);
		holder.checkBox.setChecked(draft.selected);
		return convertView;
	}
}
