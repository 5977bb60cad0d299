/*
 * Holds the twelve icon drawables of the self-check grid in display order; its length sets the
 * adapter's item count and index i supplies position i.
 */
package com.zenlalio.android.coolyou.selfcheck;

import com.zenlalio.android.coolyou.R;

public class SelfCheckIcons {
    public static final int[] iconResIds;

    static {
        iconResIds = new int[]{R.drawable.itemicon01, R.drawable.itemicon02, R.drawable.itemicon03, R.drawable.itemicon04, R.drawable.itemicon05, R.drawable.itemicon06, R.drawable.itemicon07, R.drawable.itemicon08, R.drawable.itemicon09, R.drawable.itemicon10, R.drawable.itemicon11, R.drawable.itemicon12};
    }
}
