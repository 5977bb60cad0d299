/*
 * Records the user's answer in the Umeng update dialog as analytics events. Status 5 logs
 * "update", statuses 6 and 7 both log "notnow", and any other status logs nothing.
 */
package com.zenlalio.android.coolyou.square;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;

class UpdateDialogListener implements UmengDialogButtonListener {
    final RecommendActivity activity;

    UpdateDialogListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int status) {
        switch (status) {
        case 5: // 点击"是"统计用户更新人数
            MobclickAgent.onEvent(activity.getApplicationContext(), "update");
            break;
        case 6: // 点击"否"
        case 7: // 点击"关闭"统计用户不更新人数
            MobclickAgent.onEvent(activity.getApplicationContext(), "notnow");
            break;
        }
    }
}
