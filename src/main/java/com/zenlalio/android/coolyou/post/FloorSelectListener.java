/*
 * Handles a choice from a value list. It stores the choice's index on the activity and, when the
 * value equals the my_floors string, opens another ChoiceDialog with the activity's
 * dialogListener. The header then shows the value, whether or not the dialog opened.
 */
package com.zenlalio.android.coolyou.post;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.views.ChoiceDialog;
import com.zenlalio.android.coolyou.views.OnValueSelectedListener;

class FloorSelectListener implements OnValueSelectedListener {

	final FloorManagerActivity activity;

	FloorSelectListener(FloorManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueSelected(String value, int which) {
		activity.selectedIndex = which;
		if (value != null && value.equals(activity.getResources().getString(R.string.my_floors))) {
			ChoiceDialog dialog = new ChoiceDialog(activity,
					activity.dialogListener, 1);
			dialog.show();
		}
		activity.headerView.setText(value);
	}
}
