/*
 * Click handler fixed to one banner position, captured at construction. On each click it reads
 * that banner's blockTitle from the activity's bannerList, so the list must still hold an entry at
 * that index. It sends the Umeng "banner" event and then calls handleIconClick with the same
 * position.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the same position-and-title banner event as BannerClickListener, then leaves navigation
 * to handleIconClick.
 */
class BannerStatClickListener implements View.OnClickListener {
    final RecommendActivity activity;
    final int position;

    BannerStatClickListener(RecommendActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        // 统计Banner点击次数
        Map<String, String> map = new HashMap<String, String>();
        // For example, position 0 with blockTitle "Hot" produces the value "0_Hot" under the
        // R.string.key key.
        String title = String.valueOf(position) + "_"
                + activity.advertList.bannerList.get(position).blockTitle;
        map.put(activity.getResources().getString(R.string.key), title);
        MobclickAgent.onEvent(activity.context, "banner", map);

        activity.handleIconClick(position);
    }
}
