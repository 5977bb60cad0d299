/*
 * Caches the child views of one recommendation row, stored as the row tag, so a recycled row is
 * refilled without repeated findViewById lookups.
 */
package com.zenlalio.advert.recommend;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.advert.view.CustomProgress;

final class RecommendViewHolder {
    ImageView icon;
    ImageView arrow;
    TextView title;
    TextView downloadCount;
    TextView descText;
    MyRatingBar ratingBar;
    CustomProgress progress;
    RelativeLayout itemLayout;
    RelativeLayout descLayout;


}
