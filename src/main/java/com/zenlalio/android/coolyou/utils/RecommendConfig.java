package com.zenlalio.android.coolyou.utils;

public class RecommendConfig {
    public static int defaultVisibility = 1;
    public static int minCount = 1;
    public static int maxCount = 5;
    public static int startValue = 1;
    public static int pageLimit = 10;
    /**
     * Computed in int and then widened. 604,800,000 fits in an int, so it does not overflow.
     */
    public static long weekMillis = 7 * 24 * 60 * 60 * 1000;
    public static long dayMillis = 24 * 60 * 60 * 1000;
    public static int retryCount = 7;
    
    public static int[] defaultIcons = new int[] {
        2130837810,
        2130837809,
        2130837812,
        2130837806,
    };
}
