/*
 * Click handler for one row of the sort popup list. In forum mode the row maps to an entry of the
 * activity's typeIds; otherwise it maps to an entry of SubBlockActivity.levelNames. A new choice
 * updates both labels, stores the name and id on the activity and refreshes the list. The popup is
 * dismissed in every case.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;

import com.zenlalio.android.coolyou.R;
class StringItemClickListener implements android.view.View.OnClickListener {

	final StringListAdapter adapter;
	final int position;

	StringItemClickListener(StringListAdapter stringlistadapter, int i) {
		super();
		adapter = stringlistadapter;
		position = i;
	}

	public void onClick(View view) {
		String s = (String) adapter.items.get(position);
		// In forum mode, position indexes both items and typeIds, so the two lists must stay
		// aligned.
		if (adapter.mode == SubBlockActivity.TYPE_FORUM) {
			String s1 = (String) adapter.activity.typeIds.get(position);
			// Only a changed selection updates labels and reloads; picking the current value just
			// closes the popup.
			if (!adapter.activity.getForumId().equals(s1)) {
				adapter.activity.sortTypeText.setText(s);
				adapter.headerView.setText(s);
				adapter.activity.setTypeName(s);
				adapter.activity.setForumId(s1);
				adapter.activity.refreshList();
			}
		} else {
			String s1 = SubBlockActivity.levelNames[position];
			if (!adapter.activity.getSortType().equals(s1)) {
				// The sort label comes from a format resource that takes the row text as its
				// argument.
				String text = adapter.context
						.getResources()
						.getString(
								R.string.string_item_click_listener_021f,
								new Object[] { s });
				adapter.activity.sortNameText.setText(text);
				adapter.headerView.setText(text);
				adapter.activity.setSortName(s);
				adapter.activity.setSortType(s1);
				adapter.activity.refreshList();
			}
		}
		adapter.activity.sortPopup.dismiss();
	}
}
