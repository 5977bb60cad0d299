/*
 * Applies selection and state changes to MyNewsActivity's panels. Enabling selection shows
 * listContainer, and disabling it makes the container invisible while it keeps its space in the
 * layout. State 2 shows the list and empty panels and hides the edit bar, both letter panels and
 * the footer. State 3 shows the system letter panel and state 4 shows the letter panel. Other
 * states and item selection changes do nothing.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

import com.zenlalio.android.coolyou.SelectionListener;
import com.zenlalio.android.coolyou.entity.Entity;

class NewsStateListener implements SelectionListener {

	final MyNewsActivity activity;
	
	NewsStateListener(MyNewsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSelectionEnabledChanged(boolean isEnabled) {
		if(isEnabled) {
			activity.listContainer.setVisibility(View.VISIBLE);
		} else {		
			activity.listContainer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onItemSelectionChanged(Entity item, boolean isSelected) {
	}

	@Override
	public void onStateChanged(int type) {
		
		switch(type) {
		case 2:
			activity.editBar.setVisibility(View.GONE);
			activity.listPanel.setVisibility(View.VISIBLE);
			activity.letterPanel.setVisibility(View.GONE);
			activity.sysLetterPanel.setVisibility(View.GONE);
			activity.emptyPanel.setVisibility(View.VISIBLE);
			activity.footerPanel.setVisibility(View.GONE);
			break;
		case 3:
			activity.letterPanel.setVisibility(View.GONE);
			activity.sysLetterPanel.setVisibility(View.VISIBLE);
			break;
		case 4:
			activity.letterPanel.setVisibility(View.VISIBLE);
			activity.sysLetterPanel.setVisibility(View.GONE);
			break;
		}
	}

}
