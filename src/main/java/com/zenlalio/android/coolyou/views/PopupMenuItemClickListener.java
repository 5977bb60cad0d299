/*
 * Handles a click in a popup menu of report reasons. It writes the string resource for the clicked
 * item into the owning ThreadOperationDialog's reasonInput field, then closes the menu. Item ids
 * not listed in the switch fall back to the generic other-reason text.
 */
package com.zenlalio.android.coolyou.views;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zenlalio.android.coolyou.R;

class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	
	final ThreadOperationDialog owner;
	final PopupMenu menu;
	
	PopupMenuItemClickListener(ThreadOperationDialog owner, PopupMenu menu) {
		this.owner = owner;
		this.menu = menu;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Default for any item id the switch does not match.
		int resId = R.string.admin_report_other;
		switch(item.getItemId()) {
		case R.id.menu_recommend:
			resId = R.string.admin_report_recommend;
			break;
		case R.id.menu_personal_ad:
			resId = R.string.should_delete_3;
			break;
		case R.id.menu_redundancy:
			resId = R.string.should_delete_2;
			break;
		case R.id.menu_low_quality:
			resId = R.string.admin_report_low_quality;
			break;
		case R.id.menu_not_qylm:
			resId = R.string.admin_report_not_qylm;
			break;
		case R.id.menu_violate:
			resId = R.string.admin_report_violate;
			break;
		case R.id.menu_revise_fine:
			resId = R.string.admin_report_revise_fine;
			break;
		case R.id.menu_dismiss_fine:
			resId = R.string.admin_report_dismiss_fine;
			break;
		case R.id.menu_revise_clear:
			resId = R.string.admin_report_revise_clear;
			break;
		case R.id.menu_dismiss_clear:
			resId = R.string.admin_report_dismiss_clear;
			break;
		default:
			break;
		}
		// setText with a resource id loads that string and replaces whatever was typed.
		owner.reasonInput.setText(resId);
		menu.dismiss();
		// Returning true marks the click as handled.
		return true;
	}

}
