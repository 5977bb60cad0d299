/*
 * Switches the policy activity's pager when a tab is clicked, mapping one-based tab numbers to
 * zero-based pages.
 */
package com.zenlalio.android.coolyou.service;

import android.view.View;

class PolicyTabClickListener implements View.OnClickListener {

    final ServicePolicyActivity activity;
    private int tabIndex;

    public PolicyTabClickListener(ServicePolicyActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {

        // Tab 1 shows page 0 and tab 2 shows page 1; any other index does nothing.
        switch (tabIndex) {
            case 1:
                activity.viewPager.setCurrentItem(0);
                break;
            case 2:
                activity.viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }

    }
}
