/*
 * Confirm button for the report dialog: it closes the dialog and the keyboard, copies the
 * description text into activity.content, and then calls submit().
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.DialogInterface;

import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.StringUtils;

class ReportConfirmListener implements DialogInterface.OnClickListener{
	final ReportDialog holder;

	ReportConfirmListener(ReportDialog schedule) {
		this.holder = schedule;
	}

	public void onClick(DialogInterface dialog, int whichButton){
		dialog.dismiss();
        AppUtils.hideKeyboard(holder.activity.descriptionEdit);
        holder.activity.content = holder.activity.descriptionEdit.getText().toString();
        // Text that StringUtils.isBlank accepts, such as "   ", is stored as an empty string.
        if (StringUtils.isBlank(holder.activity.content)) {
            holder.activity.content = "";
        }
        holder.activity.submit();
	};
}
