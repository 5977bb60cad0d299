/*
 * Restyles RecommendMgmtActivity's two tab headers when the tab changes: the current header shows
 * its left arrow with selectedColor text, and the other hides its arrow and uses unselectedColor.
 */
package com.zenlalio.android.coolyou.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

class TabChangeListener implements TabHost.OnTabChangeListener
{
    final RecommendMgmtActivity activity;

    TabChangeListener(RecommendMgmtActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId)
    {

        // Expects the widget to hold at least two tab views, each containing
        // titlebar_title_arrow_left and titlebar_title. The tabId argument is ignored, and
        // getCurrentTab decides the styling.
        View oTab = activity.tabWidget.getChildAt(0);
        View pTab = activity.tabWidget.getChildAt(1);

        // A current tab other than 0 or 1 leaves both headers unchanged.
        switch (activity.tabHost.getCurrentTab())
        {
            case 0:
                ((ImageView) oTab.findViewById(R.id.titlebar_title_arrow_left))
                        .setVisibility(View.VISIBLE);
                ((TextView) oTab.findViewById(R.id.titlebar_title)).setTextColor(activity.selectedColor);
                
                ((ImageView) pTab.findViewById(R.id.titlebar_title_arrow_left))
                        .setVisibility(View.GONE);
                ((TextView) pTab.findViewById(R.id.titlebar_title)).setTextColor(activity.unselectedColor);
                
                break;
            // Mirror of case 0, with the two headers swapped.
            case 1:
                ((ImageView) oTab.findViewById(R.id.titlebar_title_arrow_left))
                        .setVisibility(View.GONE);
                ((TextView) oTab.findViewById(R.id.titlebar_title)).setTextColor(activity.unselectedColor);

                ((ImageView) pTab.findViewById(R.id.titlebar_title_arrow_left))
                        .setVisibility(View.VISIBLE);
                ((TextView) pTab.findViewById(R.id.titlebar_title)).setTextColor(activity.selectedColor);
                
                break;
        }

    }

}
