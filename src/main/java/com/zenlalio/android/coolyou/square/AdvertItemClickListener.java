/*
 * Opens the advert tapped in the advert gallery and records the tap with Umeng analytics.
 * onItemClick reads the activity's advertItemList and maps the gallery position onto a list index.
 * It then picks the target screen from that item's chainUrl and special value: post links go to
 * PostFinalActivity or StartWebViewActivity, and other links go to LoadUrlActivity. Before
 * starting the chosen screen it sends an "adverts" event whose value joins the index and part of
 * the link.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.AdvertItem;
import com.zenlalio.android.coolyou.post.PostFinalActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class AdvertItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendActivity activity;

    AdvertItemClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long id) {
        // The cast assumes the activity keeps an ArrayList here. An empty list makes the tap do
        // nothing at all.
        ArrayList<AdvertItem> list = (ArrayList<AdvertItem>) activity.advertList.advertItemList;
        if (list.size() != 0) {
            Intent intent = new Intent();
            String title = "";
            // For example, with 5 adverts a gallery position of 12 maps to index 2. A gallery that
            // repeats its images therefore still resolves to a real item.
            int itemPosition = position % list.size(); // 该位置为点击item在Gallery中的位置除以图片个数的余数
            String chainUrl = Uri.parse(list.get(itemPosition).chainUrl)
                    .toString(); // 点击item的链接地址
            if (chainUrl.contains("thread")) { // 如果链接地址中包含“thread”，则是帖子
                String tid = null;
                try {
                    // If parseTid throws, tid stays null and is still put into the intent below.
                    tid = activity.parseTid(chainUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int special = list.get(itemPosition).special;
                // A special of 0 opens the native post screen and a positive special opens the web
                // view screen.
                if (special == 0) {
                    intent.setClass(activity, PostFinalActivity.class);
                } else if (special > 0) {
                    intent.setClass(activity, StartWebViewActivity.class);
                }
                // Both extras are set whichever of the two post screens was chosen.
                intent.putExtra("urladdress", chainUrl);
                intent.putExtra("tid", tid);
            } else { // 链接地址不包含“thread“，以网页形式显示
                intent.setClass(activity, LoadUrlActivity.class);
                intent.putExtra("url", chainUrl);
                intent.putExtra("title", title);
            }
            // 友盟统计广告图表被点击的次数
            String[] tempUrl = list.get(itemPosition).chainUrl
                    .split("tid=");
            // A link containing one "tid=" splits into two parts and the event value uses the text
            // after it. For example, index 2 with "...tid=345" gives "2_345". Any other split,
            // including a link with no "tid=", uses the first part.
            if (tempUrl.length == 2) {
                Map<String, String> map = new HashMap<String, String>();
                String tidTitle = String.valueOf(itemPosition) + "_"
                        + tempUrl[1];
                map.put(activity.getResources().getString(R.string.key),
                        tidTitle);
                MobclickAgent.onEvent(activity.context, "adverts", map);
            } else {
                Map<String, String> map = new HashMap<String, String>();
                String tidTitle = String.valueOf(itemPosition) + "_"
                        + tempUrl[0];
                map.put(activity.getResources().getString(R.string.key),
                        tidTitle);
                MobclickAgent.onEvent(activity.context, "adverts", map);
            }
            activity.startActivity(intent);
        }
    }
}
