/*
 * Front for an external recommendation library, keeping up to three configurations for one
 * context. showBanner and getListIntent share listRecommend, so whichever runs first decides how
 * it is built; through showBanner it also gets disableCache, fetchList and fetchPackage. release
 * pauses downloads on every configuration built so far.
 */
package com.zenlalio.android.coolyou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.advert.recommend.RecommendConfig;
import com.zenlalio.android.coolyou.menu.RecommendMgmtActivity;

/**
 * Creates library RecommendConfig instances lazily and reuses them on later calls.
 */
public class RecommendManager {
    private Context context;
    private RecommendConfig listRecommend;
    private RecommendConfig bannerRecommend;
    private RecommendConfig pendingRecommend;
    
    public RecommendManager(Context context){
        this.context = context;
    }
    
    /**
     * <p>Display recommend banners.</p>
     */
    public void showBanner(){
        if(listRecommend == null){
            listRecommend = new com.zenlalio.advert.recommend.RecommendManager(context)
                .disableCache()
                .fetchList()
                .fetchPackage(String.valueOf(2))
                .init();
        }
        
        // These settings are reapplied on every call, also when the configuration already existed.
        listRecommend.setDebugMode(true);
        listRecommend.setCacheEnabled(true);
        listRecommend.hideHeader();
        listRecommend.startHome(2);
    }
    
    /**
     * <p>Open recommend management.</p>
     */
    public void openMgmt(Activity activity){
        Intent intent = new Intent();
        // Uses the given activity, not the stored context, to start the screen.
        intent.setClass(activity, RecommendMgmtActivity.class);
        activity.startActivity(intent);
    }
    
    /**
     * <p>Get banner recommend intent.</p>
     */
    public Intent getBannerIntent(){
        // Built with no extra builder options, unlike the list configuration created through
        // showBanner.
        if(bannerRecommend == null){
            bannerRecommend = new com.zenlalio.advert.recommend.RecommendManager(context)
            .init();
        }

        bannerRecommend.setDebugMode(true);
        bannerRecommend.setCacheEnabled(true);
        bannerRecommend.hideTitle();
        
        return bannerRecommend.buildHomeIntent(context, 1);
    }
    
    /**
     * <p>Get list recommend intent.</p>
     */
    public Intent getListIntent(){
        // When showBanner ran first, this reuses its configuration, including the options set
        // there.
        if(listRecommend == null){
            listRecommend = new com.zenlalio.advert.recommend.RecommendManager(context)
                .init();
        }

        listRecommend.setDebugMode(true);
        listRecommend.setCacheEnabled(true);
        listRecommend.hideHeader();
        listRecommend.hideTitle();
        
        return listRecommend.buildHomeIntent(context, 2);
    }
    
    /**
     * <p>Release all resources.</p>
     */
    public void release(){
        // Only pauses; the fields stay set, so later calls reuse the same configurations.
        if(pendingRecommend != null){
            pendingRecommend.pauseDownloads();
        }
        if(listRecommend != null){
            listRecommend.pauseDownloads();
        }
        if(bannerRecommend != null){
            bannerRecommend.pauseDownloads();
        }
    }
}
