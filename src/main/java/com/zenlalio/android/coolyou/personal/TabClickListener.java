/*
 * Switches the activity's ViewPager to the fixed index of this tab; any page-change listener on
 * the pager then reacts.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

class TabClickListener implements View.OnClickListener{

    final MyPostActivity activity;
    private int index;
    
    public TabClickListener(MyPostActivity activity,int index){
        this.activity = activity;
        this.index = index;
    }
    
    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem(index);
    }

}
