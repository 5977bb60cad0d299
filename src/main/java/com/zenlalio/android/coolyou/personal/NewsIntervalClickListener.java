/*
 * Maps a tap on one of four interval rows to the matching icon highlight and a code from "0" to
 * "3" in the static NewsIntervalSetActivity.defaultInterval. Taps on any other view change
 * nothing.
 */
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
        // For example, tapping news_interval_item2 highlights news_interval_item_icon2 and sets
        // the code "2".
        int id = view.getId();
        if(R.id.news_interval_item0 == id){
            activity.selectOption(R.id.news_interval_item_icon0);
            NewsIntervalSetActivity.defaultInterval = "0";
        }else if(R.id.news_interval_item1 == id){
            activity.selectOption(R.id.news_interval_item_icon1);
            NewsIntervalSetActivity.defaultInterval = "1";
        }else if(R.id.news_interval_item2 == id){
            activity.selectOption(R.id.news_interval_item_icon2);
            NewsIntervalSetActivity.defaultInterval = "2";
        }else if(R.id.news_interval_item3 == id){
            activity.selectOption(R.id.news_interval_item_icon3);
            NewsIntervalSetActivity.defaultInterval = "3";
        }
        
    }
}
