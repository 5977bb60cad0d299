/*
 * Keeps the dot indicator and title text in step with the advert gallery. Each time an item is
 * selected it maps the gallery position onto the advert list, highlights that dot through
 * selectDot and shows the item's common text in titleView.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class BannerSelectedListener implements AdapterView.OnItemSelectedListener {
    final RecommendActivity activity;
    final TextView titleView;

    BannerSelectedListener(RecommendActivity activity, TextView titleView) {
        this.activity = activity;
        this.titleView = titleView;
    }

    // 转动到某个位置时执行方法
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // With no adverts there is nothing to show, and returning here also keeps the modulo below
        // from dividing by zero.
        if (activity.advertList == null
                || activity.advertList.advertItemList == null
                || activity.advertList.advertItemList.size() == 0) {
            return;
        }
        int size = activity.advertList.advertItemList.size();
        // For example, 4 adverts and gallery position 9 select dot 1.
        int pos = position % size; // 指定图片位置
        activity.selectDot(pos); // 选择原点

        // pos is already below size, so the second modulo leaves it unchanged.
        titleView.setText(activity.advertList.advertItemList
                .get(pos % size).common);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
