/*
 * Dispatches the news screen's toolbar clicks by view id: back, edit, cancel, select all, select
 * none and the two delete buttons. The edit and selection actions update both the activity's
 * messageManager and its currentFragment, then call switchMode. The second argument to switchMode
 * is true only for select all.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

import com.zenlalio.android.coolyou.R;

class NewsClickListener implements View.OnClickListener {

	final MyNewsActivity activity;
	
	NewsClickListener(MyNewsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// This check stands apart from the chain below, so that chain still runs after finish();
		// the back id matches none of its branches.
		if(id == R.id.back) {
			activity.finish();
		}
		
		if(id == R.id.edit_button){
			activity.messageManager.enterSelection();
			activity.currentFragment.enterEditMode();
			activity.switchMode(true, false);
		} else if(id == R.id.cancel_btn) {
			// Cancel clears editing and shows listContainer again, which NewsStateListener makes
			// invisible while selection is disabled.
			activity.editing = false;
			activity.messageManager.exitSelection();
			activity.currentFragment.exitEditMode();
			activity.listContainer.setVisibility(View.VISIBLE);
			activity.switchMode(false, false);
		} else if(id == R.id.select_all_button) {
			activity.messageManager.enterSelection();
			activity.currentFragment.selectAll();
			activity.switchMode(true, true);
		} else if(id == R.id.select_none_button) {
			activity.messageManager.deselectAll();
			activity.currentFragment.selectNone();
			activity.switchMode(true, false);
		} else if(id == R.id.group_delete_button) {
			activity.currentFragment.deleteSelected();
		} else if(id == R.id.sysgroup_delete_button) {
			activity.currentFragment.deleteSelectedSystem();
		}
	}

}
