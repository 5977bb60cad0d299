/*
 * Handles the buttons of the call-confirmation dialog for one repair site. Cancel dismisses the
 * dialog. Confirm trims the site's phone text to a single number, dials it through
 * CoolYouUtils.callPhone and then dismisses. The checked and unchecked callbacks do nothing.
 */
package com.zenlalio.android.coolyou.service;

import android.util.Log;

import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.InputDialog;
import com.zenlalio.android.coolyou.views.InputDialogListener;

class RepairDialogCallback implements InputDialogListener {

	final ListRepairSiteActivity activity;
	final RepairSite site;
	final InputDialog dialog;

	RepairDialogCallback(final ListRepairSiteActivity activity, final RepairSite site,
			final InputDialog dialog) {
		this.activity = activity;
		this.site = site;
		this.dialog = dialog;
	}

	@Override
	public void onChecked() {
	}

	@Override
	public void onUnchecked() {
	}

	@Override
	public void onCancel() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onConfirm() {
		// When several numbers or an extension are listed, dial only the first part
		String phone = null;
		// For example, "010-12345678" has one hyphen and is dialed whole; "010-12345678-801" is
		// cut at the last hyphen to "010-12345678"; and "12345678/87654321" is cut at the first
		// slash to "12345678".
		if (site.phone.indexOf("/") == -1) {
			if (site.phone.indexOf("-") == -1) {
				phone = site.phone;
				Log.i("ListRepairSiteActivity", "phoneString.indexOf: -1");
			} else if (site.phone.lastIndexOf("-") == site.phone.indexOf("-")) {
				phone = site.phone;
			} else {
				Log.i("ListRepairSiteActivity",
						"phoneString.indexOf: " + site.phone.indexOf("-")
								+ "phoneString.lastIndexOf: " + site.phone.lastIndexOf("-"));
				phone = site.phone.substring(0, site.phone.lastIndexOf("-"));
			}
		} else if (site.phone.indexOf("/") != -1) {
			Log.i("ListRepairSiteActivity", "phoneString.indexOf: " + site.phone.indexOf("/"));
			phone = site.phone.substring(0, site.phone.indexOf("/"));
		}

		if (phone != null) {
			CoolYouUtils.callPhone(phone);
		}
		// The dialog is dismissed whether or not a number was dialed.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
