/*
 * Loads banner and advert items in the background and hands the adverts to
 * RecommendActivity.showAdverts on the UI thread. The parser's banners are written into the
 * activity's bannerList from the worker thread. forceRefresh is cleared once the result has been
 * delivered.
 */
package com.zenlalio.android.coolyou.square;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.entity.AdvertItem;

import java.util.ArrayList;

public class LoadAdvertsTask extends AsyncTask<Void, Void, ArrayList<AdvertItem>> {
    final RecommendActivity activity;

    public LoadAdvertsTask(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<AdvertItem> doInBackground(Void... params) {
        ArrayList<AdvertItem> advertItemList = null;
        try {
            AdvertBannerParser advertLoader = new AdvertBannerParser(activity,
                    "http://forum.example/adv/img_new.php", 0, 5, "advert");
            // activity.advertList must already exist. Otherwise this assignment throws and the
            // adverts come back null.
            activity.advertList.bannerList = advertLoader.getBannerItems();
            advertItemList = advertLoader.getAdvertItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when loading fails; showAdverts then receives null.
        return advertItemList;
    }

    @Override
    protected void onPostExecute(ArrayList<AdvertItem> advertItemList) {
        activity.showAdverts(advertItemList);
        // Clearing the flag here marks the refresh as finished whether or not loading succeeded.
        if (activity.forceRefresh) {
            activity.forceRefresh = false;
        }
    }
}
