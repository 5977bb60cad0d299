package com.zenlalio.android.coolyou.personal;

import android.view.View;

import com.zenlalio.android.coolyou.R;

class NewsIntervalClickListener implements View.OnClickListener{
    final NewsIntervalSetActivity activity ;
    
    NewsIntervalClickListener(NewsIntervalSetActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // Each option row maps to its image and an interval code from "0" to "3". Other ids change
        // nothing. The code lands in a static field shared across instances.
        int id = view.getId();
        if(R.id.option_1_layout == id){
            activity.selectOption(R.id.option_1);
            NewsIntervalSetActivity.defaultInterval = "0";
        }else if(R.id.option_2_layout == id){
            activity.selectOption(R.id.option_2);
            NewsIntervalSetActivity.defaultInterval = "1";
        }else if(R.id.option_3_layout == id){
            activity.selectOption(R.id.option_3);
            NewsIntervalSetActivity.defaultInterval = "2";
        }else if(R.id.option_4_layout == id){
            activity.selectOption(R.id.option_4);
            NewsIntervalSetActivity.defaultInterval = "3";
        }
        
    }
}
