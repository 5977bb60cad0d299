/*
 * Shared static defaults: counts, a page limit, a retry count, week and day lengths and four
 * default icon drawables.
 */
package com.zenlalio.android.coolyou.utils;


import com.zenlalio.android.coolyou.R;
public class RecommendConfig {
    public static int defaultVisibility = 1;
    public static int minCount = 1;
    public static int maxCount = 5;
    public static int startValue = 1;
    public static int pageLimit = 10;
    /**
     * 604,800,000 fits in int, so the product does not overflow before widening to long.
     */
    public static long weekMillis = 7 * 24 * 60 * 60 * 1000;
    public static long dayMillis = 24 * 60 * 60 * 1000;
    public static int retryCount = 7;
    
    public static int[] defaultIcons = new int[] {
        R.drawable.recommend_config_0132,
        R.drawable.recommend_config_0131,
        R.drawable.recommend_config_0134,
        R.drawable.recommend_config_012e,
    };
}
