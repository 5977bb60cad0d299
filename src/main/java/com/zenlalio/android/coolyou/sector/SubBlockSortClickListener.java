/*
 * Handles SubBlockActivity's two sort controls. Each click logs an analytics event carrying the
 * sub-block id, then opens the sort popup: true for the type layout, false for the name layout.
 * For any other view id the event map is built but nothing is logged or shown.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;

import java.util.HashMap;

class SubBlockSortClickListener implements View.OnClickListener {

    final SubBlockActivity activity;

    SubBlockSortClickListener(SubBlockActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        int viewId = v.getId();
        HashMap<String, String> event = new HashMap<String, String>();
        String subBlockId = activity.blockId;
        // The key comes from a string resource and the value is the activity's current blockId, so
        // both events are tagged with the same sub-block.
        event.put(activity.getResources().getString(R.string.u_subBlockId), subBlockId);

        if (viewId == R.id.sort_type_layout) {// 选择分区按钮
            MobclickAgent.onEvent(activity.appContext, "subBlockSelect", event);
            activity.showSortPopup(activity, true, activity.sortTypeLayout, activity.sortNameLayout,
                    activity.sortTypeText, activity.sortNameText);
        } else if (viewId == R.id.sort_name_layout) {// 选择排序按钮
            MobclickAgent.onEvent(activity.appContext, "subBlockSort", event);
            activity.showSortPopup(activity, false, activity.sortTypeLayout, activity.sortNameLayout,
                    activity.sortTypeText, activity.sortNameText);
        }
    }

}
