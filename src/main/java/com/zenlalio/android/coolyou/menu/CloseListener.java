/*
 * Title bar listener for RecommendMgmtActivity: the left button finishes the activity, and right
 * and menu clicks do nothing.
 */
package com.zenlalio.android.coolyou.menu;

import com.zenlalio.android.coolyou.views.TitleBarListener;

class CloseListener implements TitleBarListener
{
    final RecommendMgmtActivity activity;

    CloseListener(RecommendMgmtActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLeftClick()
    {
        activity.finish();
    }

    @Override
    public void onRightClick()
    {
    }

    @Override
    public void onMenuClick()
    {
    }
}
