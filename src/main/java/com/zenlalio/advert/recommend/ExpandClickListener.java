/*
 * Toggles one row's recommendation reason between its full text and a 40-character preview
 * followed by "...", and swaps the arrow drawable to match. The state lives in the description
 * view's tag.
 */
package com.zenlalio.advert.recommend;

import android.view.View;

import com.zenlalio.advert.recommend.model.AppInfo;

final class ExpandClickListener implements View.OnClickListener {
    private final AppInfo item;
    private final RecommendViewHolder holder;
    private RecommendAdapter adapter;

    ExpandClickListener(RecommendAdapter adapter, final RecommendViewHolder holder, final AppInfo item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A tag of "big", in any case, means expanded. Any other tag counts as collapsed,
        // including none, because String.valueOf turns a null tag into "null".
        if (RecommendAdapter.BIG.equalsIgnoreCase(String.valueOf(holder.descText.getTag()))) {
            holder.descText.setTag(RecommendAdapter.SMALL);
            holder.arrow.setBackgroundDrawable(adapter.config.getDrawable("advert_arrow_down", false));
            holder.descText.setText(item.recommendReason.substring(0, 40) + "...");
        } else {
            holder.descText.setTag(RecommendAdapter.BIG);
            holder.arrow.setBackgroundDrawable(adapter.config.getDrawable("advert_arrow_up", false));
            holder.descText.setText(item.recommendReason);
        }
    }
}
