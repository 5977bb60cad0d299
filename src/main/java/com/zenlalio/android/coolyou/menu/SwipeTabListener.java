/*
 * Switches RecommendMgmtActivity's tab on a horizontal fling of at least 80 pixels: a
 * left-to-right fling goes to the previous tab, and a right-to-left fling goes to the next.
 */
package com.zenlalio.android.coolyou.menu;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeTabListener extends GestureDetector.SimpleOnGestureListener
{
    final RecommendMgmtActivity activity;

    private int targetTab;

    SwipeTabListener(RecommendMgmtActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        targetTab = activity.tabHost.getCurrentTab();
        if ((e2.getX() - e1.getX()) >= 80)
        {
            targetTab = activity.tabHost.getCurrentTab() - 1;
        }
        else if ((e1.getX() - e2.getX()) >= 80)
        {
            targetTab = activity.tabHost.getCurrentTab() + 1;
        }
        // Returning false leaves the fling unconsumed; a shorter swipe selects the current tab
        // again.
        activity.tabHost.setCurrentTab(targetTab);
        return false;
    }

}
