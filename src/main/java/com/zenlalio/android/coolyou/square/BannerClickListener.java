/*
 * Handles a tap on one banner. It sends an Umeng "banner" event named from the position and that
 * banner's blockTitle. It then passes a fresh intent to the activity's handleBannerClick and
 * starts that same intent unless the banner's typeValue is "3".
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.BannerType;

import java.util.HashMap;
import java.util.Map;

class BannerClickListener implements View.OnClickListener {
    final RecommendActivity activity;
    final int position;
    final BannerType banner;
    final String link;

    BannerClickListener(RecommendActivity activity, int position, BannerType banner, String link) {
        this.activity = activity;
        this.position = position;
        this.banner = banner;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();

        // 统计Banner点击次数
        Map<String, String> map = new HashMap<String, String>();
        // The position must be a valid index into bannerList. For example, position 1 with title
        // "News" gives "1_News".
        String title = String.valueOf(position) + "_"
                + activity.advertList.bannerList.get(position).blockTitle;
        map.put(activity.getResources().getString(R.string.key), title);
        MobclickAgent.onEvent(activity.context, "banner", map);

        // The intent created above is passed in, and the same object is what gets started
        // afterwards.
        activity.handleBannerClick(position, intent, banner, link);
        // typeValue is compared with equals, so it must not be null. For "3" nothing is started
        // here.
        if (intent != null && !banner.typeValue.equals("3")) {
            activity.startActivity(intent);
        }
    }
}
