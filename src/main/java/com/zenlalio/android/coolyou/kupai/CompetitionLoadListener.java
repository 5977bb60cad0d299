package com.zenlalio.android.coolyou.kupai;

import android.widget.ImageView;

/**
 * Shows the competition image of KupaiMainActivity's header, as FrontcoverLoadListener shows the
 * frontcover.
 */
class CompetitionLoadListener extends FrontcoverLoadListener {

	CompetitionLoadListener(KupaiMainActivity activity) {
		super(activity);
	}

	@Override
	ImageView image() {
		return owner.competitionImage;
	}
}
