/*
 * Maps a tap in the drawing screen's color list to a pen color. The tapped position picks the
 * color sent through TuyaActivity.sendSelection and the matching round swatch shown in the preview
 * image. Positions 0 to 7 are fixed to black, pinkpapayawhip, red, orange, blue, green, purple and
 * white in that order, so the list's items must keep that order.
 */
package com.zenlalio.android.coolyou.sector;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zenlalio.android.coolyou.R;

class ColorItemClickListener implements OnItemClickListener {
	
	final TuyaActivity activity;
	
	ColorItemClickListener(TuyaActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions beyond 7 match no case and change nothing.
		switch (position) {
		case 0:
			activity.sendSelection(Color.BLACK);
			activity.previewImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle));
			break;
		case 1:
			// Colors that are not android.graphics.Color constants are read from the app's color
			// resources.
			activity.sendSelection(activity.getResources().getColor(R.color.pinkpapayawhip));
			activity.previewImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_pinkpapayawhip));
			break;
		case 2:
			activity.sendSelection(Color.RED);
			activity.previewImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_red));
			break;
		case 3:
			activity.sendSelection(activity.getResources().getColor(R.color.orange));
			activity.previewImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_orange));
			break;
		case 4:
			activity.sendSelection(Color.BLUE);
			activity.previewImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_blue));
			break;
		case 5:
			activity.sendSelection(Color.GREEN);
			activity.previewImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_green));
			break;
		case 6:
			activity.sendSelection(activity.getResources().getColor(R.color.purple));
			activity.previewImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_purple));
			break;
		case 7:
			activity.sendSelection(Color.WHITE);
			activity.previewImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_white));
			break;
		}
	}
	
}
